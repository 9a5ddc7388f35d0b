package com.melritix.mytts.features.imagesgallery;
public class ImageGalleryActivity extends android.app.Activity { public static void start(android.app.Activity a, java.util.ArrayList<String> l){} }
