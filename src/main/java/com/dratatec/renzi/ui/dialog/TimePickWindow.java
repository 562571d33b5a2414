/*
 * Declares an empty class with no fields or methods.
 */
package com.dratatec.renzi.ui.dialog;

public class TimePickWindow  {
}
