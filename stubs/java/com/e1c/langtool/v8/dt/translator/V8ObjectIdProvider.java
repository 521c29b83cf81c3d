// Stand-in for the translation tool's object id provider.
package com.e1c.langtool.v8.dt.translator;

public class V8ObjectIdProvider
{
}
