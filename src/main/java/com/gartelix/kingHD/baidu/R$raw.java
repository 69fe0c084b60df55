/*
 * Holds the single raw-resource ID, bdp_error, as an int constant.
 */
package com.gartelix.kingHD.baidu;

public final class R$raw
{
  public static final int bdp_error = 2131099648;
}
