// Stand-in for the host's error of a data path that does not parse.
package com._1c.g5.v8.dt.dcs.path;

public class DcsPathException
    extends Exception
{
    private static final long serialVersionUID = 1L;

    public DcsPathException(String message)
    {
        super(message);
    }
}
