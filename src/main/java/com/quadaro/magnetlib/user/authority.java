/*
 * Declares an empty public type with no fields or methods.
 */
package com.quadaro.magnetlib.user;

public class authority {
}
