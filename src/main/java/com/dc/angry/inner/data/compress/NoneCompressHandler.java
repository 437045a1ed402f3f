/*
 * Registers NoneCompressHandler as an ICompressHandler service; it declares no members of its own.
 */
package com.dc.angry.inner.data.compress;

import com.dc.angry.base.apt.ano.ServiceProvider;
import com.dc.angry.api.interfaces.ICompressHandler;

@ServiceProvider(ICompressHandler.class)
public class NoneCompressHandler implements ICompressHandler {
}
