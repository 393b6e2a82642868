// Stand-in for the chat SDK's EMOptions: the stand-in client has nothing to configure.
package com.hyphenate.chat;

public class EMOptions {
}
