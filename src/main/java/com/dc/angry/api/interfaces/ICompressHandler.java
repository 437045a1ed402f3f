/*
 * An empty interface: it declares no methods, constants or nested types.
 */
package com.dc.angry.api.interfaces;

public interface ICompressHandler {
}
