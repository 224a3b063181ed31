/*
 * Declares an empty public class with no fields or methods.
 */
package com.wb.plugin;

public class NULL 
{
}
