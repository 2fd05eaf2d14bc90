// Stand-in for cling's org.fourthline.cling.model.meta.LocalService (not served): a marker for a hosted service.
package org.fourthline.cling.model.meta;

public class LocalService {
}
