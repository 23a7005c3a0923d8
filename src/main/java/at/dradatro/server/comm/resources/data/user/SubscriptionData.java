/*
 * Serializable bean for one of the user's subscriptions, held in UserData's subscription list. It
 * stores plan, status, payment provider and three time values, with no checks between them.
 */
package at.dradatro.server.comm.resources.data.user;

import java.io.Serializable;

/**
 * A subscription of the user, e.g. a gold plan, with its status and validity.
 */
public class SubscriptionData implements Serializable {
    private String planName;
    private String status;
    /**
     * Nullable Boolean kept apart from status; nothing here derives one from the other, so a
     * caller that sets one must set the other itself.
     */
    private Boolean active;
    private String paymentProvider;
    /**
     * The three Long times are boxed, so each may be null; nothing here requires validFrom to come
     * before validTo.
     */
    private Long paidContractSince;
    private Long validFrom;
    private Long validTo;

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public String getPaymentProvider() {
        return paymentProvider;
    }

    public void setPaymentProvider(String paymentProvider) {
        this.paymentProvider = paymentProvider;
    }

    public Long getPaidContractSince() {
        return paidContractSince;
    }

    public void setPaidContractSince(Long paidContractSince) {
        this.paidContractSince = paidContractSince;
    }

    public Long getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(Long validFrom) {
        this.validFrom = validFrom;
    }

    public Long getValidTo() {
        return validTo;
    }

    public void setValidTo(Long validTo) {
        this.validTo = validTo;
    }
}
