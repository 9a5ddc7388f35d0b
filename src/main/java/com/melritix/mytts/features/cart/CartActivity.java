package com.melritix.mytts.features.cart;
public class CartActivity extends android.app.Activity { public static void startForResult(android.app.Activity a){ a.startActivityForResult(new android.content.Intent(a, CartActivity.class), 9947);} }
