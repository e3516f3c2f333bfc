package com.renroza.util.lang;

import java.util.List;

/**
 * String related helper methods.
 */
public class StringToolkit {
	/** class instance. */
	private static StringToolkit instance;

	/**
	 * Constructor. (private = singleton)
	 */
	private StringToolkit() {
		super();
	}

	/**
	 * Fetch the singleton instance of this class.
	 * @return the singleton instance
	 */
	public static StringToolkit getInstance() {
		// The class holds no state, so an instance created by a second thread racing here works
		// just as well.
		if (instance == null) {
			instance = new StringToolkit();
		}

		return instance;
	}

	/**
	 * Replaces all occurrences of a substring to be replaced of a string with a given replacement.
	 * 
     * @param source source string
     * @param toBeReplaced to be replaced substring
     * @param replacement replacement substring
     * @return string with all occurrences of a substring to be replaced replaced with a given
     *         replacement.
	 */
    public final String replace(final String source, final String toBeReplaced,
                                final String replacement) {
    	String result = source;
    	// source must not be null.
    	StringBuffer buffer = new StringBuffer(source.length());
        int startIndex = 0;
        int endIndex;

        // An empty search string is found at every index without startIndex moving, so it returns
        // source unchanged. A null toBeReplaced fails in indexOf.
        if (!"".equals(toBeReplaced)) {
            endIndex = source.indexOf(toBeReplaced, startIndex);

            while (true) {
                if (endIndex == -1) {
                    // nothing left, append the rest
                    buffer.append(source.substring(startIndex));
                    break;
                }
                else {
                    buffer.append(source.substring(startIndex, endIndex));
                    buffer.append(replacement);

                    // The search resumes after the match, so matches never overlap and the
                    // inserted text is not searched again: replacing "aa" with "b" in "aaa" gives
                    // "ba".
                    startIndex = endIndex + toBeReplaced.length();
                    endIndex = source.indexOf(toBeReplaced, startIndex);
                }
            }
            result = buffer.toString();
        }
        return result;
    }

    /**
     * Separates the elements of a string array separated by the given separator
     * string.
     * 
     * @param elements array to be separated.
     * @param separator separator string to be used as a separator between the
     *        elements of the given array.
     * @return array elements as a string separated by a separator String
     */
    public String separateBy(final String[] elements, final String separator) {
    	String result = "";

    	// Null or empty input gives "", and a single element is returned without a separator.
    	if (elements != null && elements.length > 1) {
			// 2n-1 is only a starting capacity; the buffer grows as needed.
			StringBuffer buffer = new StringBuffer(2 * elements.length - 1);

			for (int i = 0; i < elements.length; i++) {
				buffer.append(elements[i]);
				if (i != elements.length - 1) {
					buffer.append(separator);
				}
			}
			result = buffer.toString();
    	} else if (elements != null && elements.length == 1) {
    		result = elements[0];
    	}

    	return result;
    }

    /**
     * Separates the elements of a given {@link List} separated by the given
     * separator string.
     * @param elements list to be separated.
     * @param separator separator string to be used as a separator between the
     *        elements of the given list.
     * @return list elements as a string separated by a given separator string
     */
    public String separateBy(final List elements, final String separator) {
    	String result = "";

    	if (elements == null) {
    		return result;
    	}

    	// Locking the list holds off writers that lock the same object, such as a list from
    	// Collections.synchronizedList, while it is read.
    	synchronized (elements) {
			if (elements != null && elements.size() > 1) {
				StringBuffer buffer = new StringBuffer(2 * elements.size() - 1);

				for (int i = 0; i < elements.size(); i++) {
					// Elements must not be null, as toString is called on each.
					buffer.append(elements.get(i).toString());
					if (i != elements.size() - 1) {
						buffer.append(separator);
					}
				}
				result = buffer.toString();
			} else if (elements != null && elements.size() == 1) {
				result = elements.get(0).toString();
			}
		}

    	return result;
    }

    /**
     * Checks if a given string array contains a given string.
     * 
     * @param fileTypes string array.
     * @param type string.
     * @return flag indicating if the given string array contains the given string.
     */
    public boolean contains(final String[] fileTypes, final String type) {
    	boolean contains = false;
    	String tmpType = null;

		// fileTypes must not be null. Null entries are skipped, and a null type matches nothing.
		for (int i = 0; i < fileTypes.length; i++) {
			tmpType = fileTypes[i];

			if (tmpType != null && tmpType.equals(type)) {
				contains = true;
				break;
			}
		}
    	return contains;
    }
}
