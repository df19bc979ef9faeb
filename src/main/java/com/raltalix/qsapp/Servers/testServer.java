/*
 * Declares an empty public class with no fields or methods.
 */
package com.raltalix.qsapp.Servers;

public class testServer{

}
