/*
 * Holds a courier's name and phone number.
 */
package com.selvato.zhaijugou.merchant.entity;

import java.io.Serializable;

public class Logistics implements Serializable{
    public String courierName;
    public String courierPhone;
}
