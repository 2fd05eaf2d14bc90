// Stand-in for cling's org.fourthline.cling.support.lastchange.EventedValue (not served): a value with no behaviour.
package org.fourthline.cling.support.lastchange;

public class EventedValue {
}
