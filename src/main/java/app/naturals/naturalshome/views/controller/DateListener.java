/*
 * Declares an empty listener type with no methods to implement.
 */
package app.naturals.naturalshome.views.controller;

public interface DateListener {
}
