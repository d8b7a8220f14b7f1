package standin;

import java.util.HashSet;
import java.util.Set;

/**
 * Billing stand-in for the money that comes from outside the wallet: mobile-money and card
 * charges, and payment-reference checks. It answers unpaid; only a test's own call to markPaid
 * makes one payment count as paid.
 */
public class Billing {

    private final Set<String> paid = new HashSet<>();

    /**
     * For tests only: the next charge of this kind by this account (for example "100001" and
     * "depositfrommobile"), or a payment reference for verifypayment (account null), is paid.
     */
    public synchronized void markPaid(String userID, String payment) {
        paid.add(userID + ":" + payment);
    }

    /**
     * Whether that payment went through; a paid mark is used up by the charge.
     */
    synchronized boolean charge(String userID, String payment) {
        return paid.remove(userID + ":" + payment);
    }
}
