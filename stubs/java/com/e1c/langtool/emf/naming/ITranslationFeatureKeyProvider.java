// Stand-in for the translation tool's feature key provider.
package com.e1c.langtool.emf.naming;

public interface ITranslationFeatureKeyProvider
{
}
