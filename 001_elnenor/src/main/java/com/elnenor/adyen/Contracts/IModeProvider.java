/*
 * Holds the current Environment, which SetEnvironment writes and getEnvironment reads back.
 */
package com.elnenor.adyen.Contracts;

import com.elnenor.adyen.Constants.Environment;

public interface IModeProvider {

    void SetEnvironment(Environment environment);

    Environment getEnvironment();
}
