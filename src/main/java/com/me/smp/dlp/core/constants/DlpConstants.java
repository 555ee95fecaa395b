/*
 * Holds the integer 1 that stands for the enabled status.
 */
package com.me.smp.dlp.core.constants;

public class DlpConstants {

    public static final int ENABLE = 1;
}
