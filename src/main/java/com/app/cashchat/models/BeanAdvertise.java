package com.app.cashchat.models;

/**
 * An ad row's click payload in the ad lists; the lists pass nothing in it yet.
 */
public class BeanAdvertise {
}
