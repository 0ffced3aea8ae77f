/*
 * Declares a public class with no members of its own.
 */
package com.welrera.reverseimagesearch;

public class DataBindingInfo {
}
