/*
 * Declares an empty public class with no members or behavior.
 */
package org.cydazo.barcodescannerforemployees

public class `Parser$$ExternalSyntheticBackport0`
{

}
