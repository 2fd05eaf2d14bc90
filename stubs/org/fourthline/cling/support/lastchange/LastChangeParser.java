// Stand-in for cling's org.fourthline.cling.support.lastchange.LastChangeParser (not served): parses nothing.
package org.fourthline.cling.support.lastchange;

public class LastChangeParser {
}
