package com.selvato.zhaijugou.merchant.entity;

/**
 * Row of the USER table that UserDao maps.
 */
public class User {
    public Long id;
}
