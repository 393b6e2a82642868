/*
 * A Person subtype that adds no fields or behavior of its own.
 */
package com.selvato.zhaijugou.merchant.entity;

import java.io.Serializable;

public class Customer extends Person implements Serializable{
}
