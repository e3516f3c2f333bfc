/*
 * Holds one from/to string pair fixed at construction, since both fields are final, and rename
 * applies it to a name through StringToolkit.replace, returning the result.
 */
package com.renroza.copymachine;

import com.renroza.util.lang.StringToolkit;

public class RenamePolicy
{

    private final transient String toBeReplaced;
    private final transient String replacement;

    public RenamePolicy(String fromString, String toString)
    {
        this.toBeReplaced = fromString;
        this.replacement = toString;
    }

    public String rename(String renamee)
    {
        return StringToolkit.getInstance().replace(renamee,
                                                   this.toBeReplaced,
                                                   this.replacement);
    }

}
