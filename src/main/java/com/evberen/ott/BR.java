/*
 * Integer ids for data-binding variable names, matched by the mapper's lookup table.
 */
package com.evberen.ott;

public class BR {
  public static final int _all = 0;

  public static final int callbackstate = 1;

  public static final int dataModel = 2;

  public static final int index = 3;
}
