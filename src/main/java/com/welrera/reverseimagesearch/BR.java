/*
 * Gives each bindable property name a distinct int id from 0 to 11, with _all as 0.
 * DataBinderMapperImpl maps these ids back to their names.
 */
package com.welrera.reverseimagesearch;

public class BR {
  public static final int _all = 0;
  public static final int clickListener = 10;
  public static final int enabled = 11;
  public static final int engineHost = 5;
  public static final int engineIcon = 4;
  public static final int handler = 1;
  public static final int id = 8;
  public static final int myImage = 6;
  public static final int name = 7;
  public static final int postFileKey = 9;
  public static final int resultOpenAction = 2;
  public static final int uploadUrl = 3;
}
