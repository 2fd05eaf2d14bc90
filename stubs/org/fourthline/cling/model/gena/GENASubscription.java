// Stand-in for cling's org.fourthline.cling.model.gena.GENASubscription (not served): the subscription id only.
package org.fourthline.cling.model.gena;

public abstract class GENASubscription {
    protected String subscriptionId;

    public String getSubscriptionId() {
        return subscriptionId;
    }
}
