package standin;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static standin.StandInServer.json;

/**
 * Stand-in for the wallet backend, for tests and the start command; no part of the app: its .php
 * calls (the app's APIClient), on accounts kept in memory.
 */
public class CashApi {

    static final String[] COUNTRIES = {"Uganda", "Kenya", "Tanzania", "Rwanda", "Nigeria", "Ghana"};

    public static class Account {
        public String userID, firstName, lastName, email, password, country, phoneNumber, sponsorID;
        public String accStatus = "1", bronzeStatus = "0", walletPin, image = "";
        public double balance, totalEarnings, totalWithdraws, totalSavings;

        String currency() {
            return country.equals("Uganda") ? "UGX" : country.equals("Kenya") ? "KES" : "USD";
        }
    }

    /**
     * What a package costs, paid from the wallet or from outside.
     */
    static final double ORDINARY_PRICE = 10, BRONZE_PRICE = 50;

    private final StandInServer server;
    public final Billing billing = new Billing();
    /**
     * Accounts by lower-cased email.
     */
    private final Map<String, Account> accounts = new LinkedHashMap<>();

    CashApi(StandInServer server) {
        this.server = server;
    }

    public synchronized Account account(String email) {
        return accounts.get(email.toLowerCase(Locale.ROOT));
    }

    public synchronized Account byId(String userID) {
        for (Account a : accounts.values()) {
            if (a.userID.equals(userID)) {
                return a;
            }
        }
        return null;
    }

    /**
     * Sets the wallet PIN that confirms withdrawals, transfers and top-ups (tests, and the start
     * command's pin step).
     */
    public synchronized void setWalletPin(String email, String pin) {
        account(email).walletPin = pin;
    }

    synchronized Object answer(String path, Map<String, String> p) {
        String command = p.getOrDefault("Command", "");
        switch (path) {
            case "register.php":
                return command.equals("countries") ? countries() : command.equals("profileimage") ? profileImage(p) : register(p);
            case "login.php":
                return command.equals("login") ? login(p.get("userEmail"), p.get("userPass")) : refresh(p.get("userID"));
            case "login":
                return refresh(p.get("userID"));
            case "payment.php":
                if (command.equals("adpayfrommobile")) {
                    return billing.charge(p.get("phoneNumber"), command) ? json("success", 0, "message", "Ad paid")
                            : failure("The mobile money payment was not completed");
                }
                if (command.equals("adpayfrombank")) {
                    // the card page ends at the gateway's callback, SUCCESS only for a paid payment
                    String status = billing.charge(p.get("cardNumber"), command) ? "SUCCESS" : "FAILED";
                    return "<html><body><p>Card payment</p><a id=\"done\" href=\"https://pesamoni.com/api/live/v1/visausercallback?Status="
                            + status + "\">Continue</a></body></html>";
                }
                break;
            default:
                break;
        }
        Account a = byId(p.getOrDefault("userID", ""));
        if (a == null) {
            return failure("Unknown account");
        }
        switch (path) {
            case "withdraw.php":
                return spend(a, command, p.get("walletPin"), p.get("withdrawAmount"), null, true, "Withdrawal sent to " + p.get("phoneNumber"));
            case "wallettowallet.php":
                Account receiver = byId(p.getOrDefault("receiverID", ""));
                if (receiver == null || receiver == a) {
                    return failure("Receiver not found");
                }
                return spend(a, command, p.get("walletPin"), p.get("sendAmount"), receiver, false, "Sent to " + receiver.firstName + " " + receiver.lastName);
            case "topup.php":
                return spend(a, command, p.get("walletPin"), p.get("airtimeAmount"), null, false, "Airtime sent to " + p.get("phoneNumber"));
            case "deposit.php":
                return deposit(a, command, p.get("depositeAmount"));
            case "savings.php":
                return save(a, command, p.get("saveAmount"));
            case "payment.php":
                return pay(a, command, p.get("Package"));
            case "verifypayment.php":
                if (!billing.charge(null, p.get("referenceCode"))) {
                    return failure("Payment reference not found");
                }
                activate(a, p.get("Package"));
                return json("success", 0, "message", "Payment verified, account activated");
            case "bronzeregister.php":
                Account sponsor = byId(p.getOrDefault("sponsorCode", ""));
                if (sponsor == null || sponsor == a) {
                    return failure("Invalid sponsor code");
                }
                a.bronzeStatus = "1";
                return json("success", 0, "message", "Registered as bronze member");
            default:
                return null;
        }
    }

    private Object refresh(String userID) {
        Account a = userID == null ? null : byId(userID);
        return a == null ? failure("Unknown account") : profile(a);
    }

    /**
     * Withdraw, transfer and top-up: the first call checks the amount, the confirmtrasaction call
     * with the wallet PIN takes it from the balance (a transfer adds it to the receiver's).
     */
    private Object spend(Account a, String command, String pin, String amountText, Account receiver, boolean withdrawal, String done) {
        double amount = amount(amountText);
        if (amount <= 0) {
            return failure("Invalid amount");
        }
        if (amount > a.balance) {
            return failure("Insufficient balance");
        }
        if (!command.equals("confirmtrasaction")) {
            return json("success", 0, "message", "Enter your wallet PIN to confirm");
        }
        if (a.walletPin == null || !a.walletPin.equals(pin)) {
            return failure("Wrong wallet PIN");
        }
        a.balance -= amount;
        if (receiver != null) {
            receiver.balance += amount;
        }
        if (withdrawal) {
            a.totalWithdraws += amount;
        }
        return json("success", 0, "message", done + ": " + money(amount) + " " + a.currency());
    }

    private Object deposit(Account a, String command, String amountText) {
        double amount = amount(amountText);
        if (amount <= 0) {
            return failure("Invalid amount");
        }
        if (!billing.charge(a.userID, command)) {
            return failure("The mobile money payment was not completed");
        }
        a.balance += amount;
        return json("success", 0, "message", "Deposited " + money(amount) + " " + a.currency());
    }

    private Object save(Account a, String command, String amountText) {
        double amount = amount(amountText);
        if (amount <= 0) {
            return failure("Invalid amount");
        }
        if (command.equals("savefromwallet")) {
            if (amount > a.balance) {
                return failure("Insufficient balance");
            }
            a.balance -= amount;
        } else if (!billing.charge(a.userID, command)) {
            return failure("The mobile money payment was not completed");
        }
        a.totalSavings += amount;
        return json("success", 0, "message", "Saved " + money(amount) + " " + a.currency());
    }

    private Object pay(Account a, String command, String pack) {
        double price = "bronze".equals(pack) ? BRONZE_PRICE : ORDINARY_PRICE;
        switch (command) {
            case "payfromwallet":
                if (price > a.balance) {
                    return failure("Insufficient balance");
                }
                a.balance -= price;
                break;
            case "payfrombank":
                if (!billing.charge(a.userID, command)) {
                    return json("status", "failed", "description", "The card payment was not completed");
                }
                activate(a, pack);
                return json("status", "success", "description", "Paid " + pack + " package");
            default:
                if (!billing.charge(a.userID, command)) {
                    return failure("The mobile money payment was not completed");
                }
        }
        activate(a, pack);
        return json("success", 0, "message", "Paid " + pack + " package");
    }

    private static void activate(Account a, String pack) {
        a.accStatus = "0";
        if ("bronze".equals(pack)) {
            a.bronzeStatus = "1";
        }
    }

    private static double amount(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Object countries() {
        List<Object> list = new ArrayList<>();
        for (String country : COUNTRIES) {
            list.add(json("countryKey", country));
        }
        return json("success", 0, "country", list);
    }

    /**
     * Keeps an account's new profile picture in storage, served back at the URL it answers with.
     */
    private Object profileImage(Map<String, String> p) {
        Account a = byId(p.getOrDefault("userID", ""));
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(p.getOrDefault("imageString", ""));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (a == null || image.length == 0) {
            return failure(a == null ? "Unknown account" : "No picture was sent");
        }
        String path = "/cashchat-profile/" + a.userID + "-" + System.nanoTime() + ".jpg";
        server.storage.objects.put(path, image);
        a.image = server.url() + path;
        return json("success", 0, "message", "Profile picture saved", "imageString", a.image);
    }

    private Object register(Map<String, String> p) {
        String[] required = {"fisrtName", "lastName", "userEmail", "Country", "phoneNumber", "sponsorID", "userPass", "userConfirmPass"};
        for (String key : required) {
            if (p.getOrDefault(key, "").trim().isEmpty()) {
                return failure("All fields are required");
            }
        }
        if (!p.get("userPass").equals(p.get("userConfirmPass"))) {
            return failure("Passwords do not match");
        }
        if (account(p.get("userEmail")) != null) {
            return failure("This email is already registered");
        }
        addAccount(p.get("fisrtName"), p.get("lastName"), p.get("userEmail"), p.get("Country"), p.get("phoneNumber"), p.get("userPass")).sponsorID = p.get("sponsorID");
        return json("success", 0, "message", "Registered");
    }

    /**
     * Opens an account as register.php does; tests and tries use it to have one ready.
     */
    public synchronized Account addAccount(String firstName, String lastName, String email, String country, String phoneNumber, String password) {
        Account a = new Account();
        a.userID = String.valueOf(100001 + accounts.size());
        a.firstName = firstName;
        a.lastName = lastName;
        a.email = email.trim();
        a.country = country;
        a.phoneNumber = phoneNumber;
        a.password = password;
        accounts.put(a.email.toLowerCase(Locale.ROOT), a);
        return a;
    }

    private Object login(String email, String password) {
        Account a = email == null ? null : account(email);
        if (a == null || !a.password.equals(password)) {
            return failure("Invalid email or password");
        }
        Map<String, Object> answer = profile(a);
        answer.put("pageTitle", "CashChat help");
        answer.put("pageURL", server.url() + "/help");
        return answer;
    }

    private Map<String, Object> profile(Account a) {
        return json("success", 0, "message", "OK", "userID", a.userID, "firstName", a.firstName, "lastName", a.lastName,
                "imageString", a.image, "accBalance", money(a.balance), "accStatus", a.accStatus, "currency", a.currency(),
                "totalEarnings", money(a.totalEarnings), "totalWithdraws", money(a.totalWithdraws), "phoneNumber", a.phoneNumber,
                "totalSavings", money(a.totalSavings), "bronzeStatus", a.bronzeStatus);
    }

    static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    static Map<String, Object> failure(String message) {
        return json("success", 1, "message", message);
    }
}
