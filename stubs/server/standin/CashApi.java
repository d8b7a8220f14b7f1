package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static standin.StandInServer.json;

/**
 * The wallet backend's .php calls (the app's APIClient), on accounts kept in memory.
 */
public class CashApi {

    static final String[] COUNTRIES = {"Uganda", "Kenya", "Tanzania", "Rwanda", "Nigeria", "Ghana"};

    public static class Account {
        public String userID, firstName, lastName, email, password, country, phoneNumber, sponsorID;
        public String accStatus = "1", bronzeStatus = "0";
        public double balance, totalEarnings, totalWithdraws, totalSavings;

        String currency() {
            return country.equals("Uganda") ? "UGX" : country.equals("Kenya") ? "KES" : "USD";
        }
    }

    private final StandInServer server;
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

    synchronized Object answer(String path, Map<String, String> p) {
        String command = p.getOrDefault("Command", "");
        switch (path) {
            case "register.php":
                return command.equals("countries") ? countries() : register(p);
            case "login.php":
                return command.equals("login") ? login(p.get("userEmail"), p.get("userPass")) : null;
            default:
                return null;
        }
    }

    private Object countries() {
        List<Object> list = new ArrayList<>();
        for (String country : COUNTRIES) {
            list.add(json("countryKey", country));
        }
        return json("success", 0, "country", list);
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
                "imageString", "", "accBalance", money(a.balance), "accStatus", a.accStatus, "currency", a.currency(),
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
