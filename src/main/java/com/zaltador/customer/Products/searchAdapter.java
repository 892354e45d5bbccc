/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.zaltador.customer.Products;

public class searchAdapter {
}
