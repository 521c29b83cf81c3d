// Stand-in for the translation tool's EMF object provider (bound only).
package com.e1c.langtool.v8.dt.sync;

public class EmfObjectProvider
{
}
