package com.selvato.appbase.app;

/**
 * Build-wide switches set by the application at start-up.
 */
public class Env {
    public static boolean DEBUG = false;
}
