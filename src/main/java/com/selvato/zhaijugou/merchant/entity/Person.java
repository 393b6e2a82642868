/*
 * Base fields shared by Customer and Seller: id, name, phone and icon URL.
 */
package com.selvato.zhaijugou.merchant.entity;

import java.io.Serializable;

public class Person implements Serializable{
    public String id;
    public String name;
    public String phone;
    public String iconUrl;
}
