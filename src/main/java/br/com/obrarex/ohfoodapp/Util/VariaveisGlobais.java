/*
 * Declares an empty abstract class that holds no fields or methods.
 */
package br.com.obrarex.ohfoodapp.Util;

public abstract class VariaveisGlobais {
}
