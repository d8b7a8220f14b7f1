/*
 * Declares callbacks that pass other contacts' status entries as PublicStatusModel and ad entries
 * as PublicUserAdModel, plus no-argument expiry and check calls and one that takes an int
 * category.
 */
package com.app.cashchat.listeners;

import com.app.cashchat.models.PublicStatusModel;
import com.app.cashchat.models.PublicUserAdModel;

public interface StatusListeners {

    void updateStatusOfOtherContact(PublicStatusModel status);

    void addNewStatusOfOtherContact(PublicStatusModel status);

    void deleteStatusOfOtherContact(PublicStatusModel status);

    void expireStatusOfOtherContact();


    void updateAdOfOtherContact(PublicUserAdModel ad);

    void addNewAdOfOtherContact(PublicUserAdModel ad);

    void expireAdOfOtherContact();

    void checkMyAdUpdatedOrNot();

    void checkMyStatusUpdatedOrNot();

    void adDeleteByAdmin(int category);
}
