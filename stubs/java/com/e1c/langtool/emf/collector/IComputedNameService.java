// Stand-in for the translation tool's service that tells computed strings.
package com.e1c.langtool.emf.collector;

public interface IComputedNameService
{
}
