/*
 * The backend replacement's store (part of stubs/server): employees, shifts, punches, holidays,
 * leave and exception requests, and the code lists, loaded from the seed file with every date
 * counted from today. Attendance is computed here from the punches, the rostered shift, holidays,
 * approved leave and approved exceptions, so every module's list, count and report agrees.
 *
 * Records the modules keep in the lists below (dates dd-MM-yyyy, times HH:mm):
 *   leaves:     id, empCode, empLeaveTp, leaveFrom, leaveTo, status, halfDayCharVal, approver, ...
 *   exceptions: id, empCode, fromDt, toDt, status, inTs, outTs, inTs2, outTs2, approver, ...
 * "approver" is the empCode whose decision the request awaits ("" once decided). A leave counts on
 * the attendance while APPROVED or PENDING_CANCELLATION; an APPROVED exception replaces the punches
 * it gives for its date.
 */
package tams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Store {

    public static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    /** Statuses for which a regularisation exception may be raised. */
    private static final List<String> IRREGULAR = java.util.Arrays.asList(
            "ABSENT", "LATE_ENTRY", "EARLY_EXIT", "LATE_ENTRY_EARLY_EXIT", "MISSED_PUNCH");

    public final JSONObject seed;
    public final LocalDate today;
    public String androidVersion;
    public final List<JSONObject> employees = new ArrayList<>();
    public final Map<String, JSONObject> shifts = new HashMap<>();
    public final List<JSONObject> holidays = new ArrayList<>();
    public final List<JSONObject> leaves = new ArrayList<>();
    public final List<JSONObject> exceptions = new ArrayList<>();
    /** empCode -> date -> punch {in, out, in2, out2, inReader, outReader, inReader2, outReader2}. */
    private final Map<String, Map<LocalDate, JSONObject>> punches = new HashMap<>();
    /** empCode -> the authenticationFlag sent at the employee's last sign-in. */
    public final Map<String, String> authFlags = new HashMap<>();
    private long lastId = 1000;

    public static Store load(String path) throws IOException, JSONException {
        return new Store(new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)),
                LocalDate.now());
    }

    public Store(JSONObject seed, LocalDate today) throws JSONException {
        this.seed = seed;
        this.today = today;
        androidVersion = seed.getString("androidVersion");
        JSONObject shiftSeed = seed.getJSONObject("shifts");
        for (Iterator<String> it = shiftSeed.keys(); it.hasNext(); ) {
            String code = it.next();
            shifts.put(code, shiftSeed.getJSONObject(code).put("shiftCode", code));
        }
        JSONArray holidaySeed = seed.getJSONArray("holidays");
        for (int i = 0; i < holidaySeed.length(); i++) {
            JSONObject h = holidaySeed.getJSONObject(i);
            holidays.add(new JSONObject().put("holidayDesc", h.getString("holidayDesc"))
                    .put("fromDate", format(today.plusDays(h.getInt("from"))))
                    .put("toDate", format(today.plusDays(h.getInt("to")))));
        }
        JSONArray employeeSeed = seed.getJSONArray("employees");
        for (int i = 0; i < employeeSeed.length(); i++) {
            JSONObject e = employeeSeed.getJSONObject(i);
            employees.add(e);
            seedPunches(e);
        }
        seedRequests(seed.getJSONArray("leaves"), leaves, "leaveFrom", "leaveTo");
        seedRequests(seed.getJSONArray("exceptions"), exceptions, "fromDt", "toDt");
    }

    /**
     * Every past working day (and today) gets the employee's usual punches, except the working days
     * the seed names by their place counted back (as workingDayBack counts them), which get the
     * punches given there; an empty object is a day with no punch.
     */
    private void seedPunches(JSONObject e) throws JSONException {
        JSONObject pattern = e.getJSONObject("punches");
        JSONObject usual = pattern.getJSONObject("usual");
        JSONObject days = pattern.optJSONObject("workingDaysBack");
        Map<LocalDate, JSONObject> byDate = new HashMap<>();
        int back = 0;
        for (LocalDate d = today; d.isAfter(today.minusDays(120)); d = d.minusDays(1)) {
            if (!isWorkingDay(e, d)) {
                continue;
            }
            String key = String.valueOf(back++);
            byDate.put(d, days != null && days.has(key) ? days.getJSONObject(key) : usual);
        }
        punches.put(e.getString("empCode"), byDate);
    }

    /** The n-th most recent working day, counting today: 0 is today when it is a working day. */
    public LocalDate workingDayBack(JSONObject e, int n) {
        LocalDate d = today;
        for (int back = -1; ; d = d.minusDays(1)) {
            if (isWorkingDay(e, d) && ++back == n) {
                return d;
            }
        }
    }

    /**
     * Seeded requests give their dates as day offsets from today ("from", "to"), or as one working
     * day counted back ("workingDaysBack"); "raised" is the offset of the day they were raised.
     */
    private void seedRequests(JSONArray seeded, List<JSONObject> into, String fromKey, String toKey)
            throws JSONException {
        for (int i = 0; i < seeded.length(); i++) {
            JSONObject r = new JSONObject(seeded.getJSONObject(i).toString());
            if (r.has("workingDaysBack")) {
                LocalDate d = workingDayBack(employee(r.getString("empCode")), r.getInt("workingDaysBack"));
                r.put("from", d.toEpochDay() - today.toEpochDay()).put("to", d.toEpochDay() - today.toEpochDay());
                r.remove("workingDaysBack");
            }
            r.put(fromKey, format(today.plusDays(r.getInt("from"))));
            r.put(toKey, format(today.plusDays(r.getInt("to"))));
            r.remove("from");
            r.remove("to");
            r.put("id", nextId());
            r.put("crTs", format(today.plusDays(r.optInt("raised", -1))));
            r.remove("raised");
            into.add(r);
        }
    }

    /** Requests in the status that await the approver's decision. */
    public static int awaiting(List<JSONObject> requests, String status, String approver) {
        int count = 0;
        for (JSONObject r : requests) {
            if (r.optString("status").equals(status) && r.optString("approver").equals(approver)) {
                count++;
            }
        }
        return count;
    }

    public synchronized long nextId() {
        return ++lastId;
    }

    public static LocalDate date(String ddMMyyyy) {
        return LocalDate.parse(ddMMyyyy.trim(), DATE);
    }

    public static String format(LocalDate d) {
        return d.format(DATE);
    }

    public static int minutes(String hhmm) {
        String[] p = hhmm.trim().split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    public static String hours(int minutes) {
        return String.format("%d:%02d", minutes / 60, minutes % 60);
    }

    public JSONObject employee(String empCode) {
        for (JSONObject e : employees) {
            if (e.optString("empCode").equals(empCode)) {
                return e;
            }
        }
        return null;
    }

    public JSONObject employeeByLogin(String loginId) {
        for (JSONObject e : employees) {
            if (e.optString("loginId").equalsIgnoreCase(loginId.trim())) {
                return e;
            }
        }
        return null;
    }

    public List<JSONObject> reportees(String managerCode) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject e : employees) {
            if (e.optString("managerCode").equals(managerCode)) {
                list.add(e);
            }
        }
        return list;
    }

    public boolean isManager(JSONObject e) {
        JSONArray groups = e.optJSONArray("accessGroupLst");
        for (int i = 0; groups != null && i < groups.length(); i++) {
            if ("02.MANAGER_DASHBOARD".equals(groups.optJSONObject(i).optString("moduleId"))) {
                return true;
            }
        }
        return false;
    }

    /** "Y" when the caller is a known employee and, if it sends one, its sign-in flag matches. */
    public String validateUser(String empCode, String authenticationFlag) {
        if (employee(empCode) == null) {
            return "N";
        }
        String signedIn = authFlags.get(empCode);
        return authenticationFlag == null || authenticationFlag.isEmpty() || signedIn == null
                || signedIn.equals(authenticationFlag) ? "Y" : "N";
    }

    public boolean isWorkingDay(JSONObject e, LocalDate d) {
        return !weekend(e, d) && holidayOn(d) == null;
    }

    private boolean weekend(JSONObject e, LocalDate d) {
        JSONArray days = shifts.get(e.optString("shiftCode")).optJSONArray("weekend");
        for (int i = 0; days != null && i < days.length(); i++) {
            if (DayOfWeek.valueOf(days.optString(i)) == d.getDayOfWeek()) {
                return true;
            }
        }
        return false;
    }

    public JSONObject holidayOn(LocalDate d) {
        for (JSONObject h : holidays) {
            if (!d.isBefore(date(h.optString("fromDate"))) && !d.isAfter(date(h.optString("toDate")))) {
                return h;
            }
        }
        return null;
    }

    public JSONObject shift(JSONObject e) {
        return shifts.get(e.optString("shiftCode"));
    }

    /** A leave counts as taken while APPROVED or while its cancellation awaits a decision. */
    public static boolean taken(JSONObject leave) {
        String status = leave.optString("status");
        return status.equals("APPROVED") || status.equals("PENDING_CANCELLATION");
    }

    /** The leave that covers the day, while it counts as leave taken. */
    public JSONObject leaveOn(String empCode, LocalDate d) {
        for (JSONObject l : leaves) {
            if (l.optString("empCode").equals(empCode) && taken(l)
                    && !d.isBefore(date(l.optString("leaveFrom"))) && !d.isAfter(date(l.optString("leaveTo")))) {
                return l;
            }
        }
        return null;
    }

    /** Exceptions of the employee for the day with the given status ("" for any status). */
    public List<JSONObject> exceptionsOn(String empCode, LocalDate d, String status) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject x : exceptions) {
            if (x.optString("empCode").equals(empCode) && date(x.optString("fromDt")).equals(d)
                    && (status.isEmpty() || x.optString("status").equals(status))) {
                list.add(x);
            }
        }
        return list;
    }

    /** The day's punches, as corrected by the approved exceptions for that day. */
    public JSONObject punch(String empCode, LocalDate d) throws JSONException {
        JSONObject seeded = punches.getOrDefault(empCode, new HashMap<>()).get(d);
        JSONObject p = new JSONObject(seeded == null ? "{}" : seeded.toString());
        for (JSONObject x : exceptionsOn(empCode, d, "APPROVED")) {
            for (String[] k : new String[][]{{"inTs", "in"}, {"outTs", "out"}, {"inTs2", "in2"}, {"outTs2", "out2"}}) {
                String t = x.optString(k[0]);
                if (t.matches("\\d{1,2}:\\d{2}(:\\d{2})?")) {
                    p.put(k[1], t.substring(0, t.lastIndexOf(':') > 2 ? 5 : t.length()));
                }
            }
        }
        return p;
    }

    /**
     * The attendance of one employee on one day, with the keys of dashboard/STGetAttnDtls. Status
     * order: holiday, weekend, leave, then the punches against the shift (both halves of a split
     * shift): none is ABSENT, one missing is MISSED_PUNCH, an in after its start is LATE_ENTRY, an
     * out before its end is EARLY_EXIT. A holiday or weekend has no shift hours (attnShifthrs
     * "00:00"); shifthrs is always the shift's.
     */
    public JSONObject day(JSONObject e, LocalDate d) throws JSONException {
        String empCode = e.getString("empCode");
        JSONObject shift = shift(e);
        JSONObject p = punch(empCode, d);
        String in = p.optString("in", null), out = p.optString("out", null);
        int start = minutes(shift.getString("startTime1")), end = minutes(shift.getString("endTime1"));
        int shiftMinutes = end - start;
        if (!shift.isNull("startTime2")) {
            shiftMinutes += minutes(shift.getString("endTime2")) - minutes(shift.getString("startTime2"));
        }
        boolean split = !shift.isNull("startTime2");
        String in2 = p.optString("in2", null), out2 = p.optString("out2", null);
        String status;
        if (holidayOn(d) != null) {
            status = "HOLIDAY";
        } else if (weekend(e, d)) {
            status = "WEEKEND";
        } else if (leaveOn(empCode, d) != null) {
            status = "LEAVE";
        } else if (in == null && out == null && in2 == null && out2 == null) {
            status = "ABSENT";
        } else if (in == null || out == null || split && (in2 == null || out2 == null)) {
            status = "MISSED_PUNCH";
        } else {
            boolean late = minutes(in) > start || split && minutes(in2) > minutes(shift.getString("startTime2"));
            boolean early = minutes(out) < end || split && minutes(out2) < minutes(shift.getString("endTime2"));
            status = late && early ? "LATE_ENTRY_EARLY_EXIT" : late ? "LATE_ENTRY" : early ? "EARLY_EXIT" : "PRESENT";
        }
        Object worked = JSONObject.NULL;
        if (in != null && out != null) {
            int m = minutes(out) - minutes(in);
            if (in2 != null && out2 != null) {
                m += minutes(out2) - minutes(in2);
            }
            worked = hours(m);
        }
        boolean open = exceptionsOn(empCode, d, "PENDING_APPROVAL").isEmpty()
                && exceptionsOn(empCode, d, "APPROVED").isEmpty();
        return new JSONObject()
                .put("validateUser", "Y")
                .put("date", format(d))
                .put("empCode", empCode)
                .put("empName", e.getString("empName"))
                .put("attnStatus", status)
                .put("attnStatusDesc", seed.getJSONObject("attnStatusMap").getString(status))
                .put("inTs", nullable(in))
                .put("outTs", nullable(out))
                .put("inTs2", nullable(in2))
                .put("outTs2", nullable(out2))
                .put("inReaderName", nullable(in == null ? null : p.optString("inReader", e.optString("inReader"))))
                .put("outReaderName", nullable(out == null ? null : p.optString("outReader", e.optString("outReader"))))
                .put("inReaderName2", nullable(p.optString("inReader2", null)))
                .put("outReaderName2", nullable(p.optString("outReader2", null)))
                .put("totalWrkTm", worked)
                .put("attnShifthrs", status.equals("HOLIDAY") || status.equals("WEEKEND") ? "00:00" : hours(shiftMinutes))
                .put("shifthrs", hours(shiftMinutes))
                .put("shiftCode", shift.getString("shiftCode"))
                .put("shiftStartTm", shift.getString("startTime1"))
                .put("shiftEndTm", shift.getString("endTime1"))
                .put("startTime2", shift.get("startTime2"))
                .put("endTime2", shift.get("endTime2"))
                .put("jobTitle", e.getString("jobTitle"))
                .put("workLoc", e.getString("workPlace"))
                .put("regularizeExcpFlag", IRREGULAR.contains(status) && open ? "Y" : "N");
    }

    /** The employee's days from..to, up to today, oldest first. */
    public List<JSONObject> days(JSONObject e, LocalDate from, LocalDate to) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (LocalDate d = from; !d.isAfter(to) && !d.isAfter(today); d = d.plusDays(1)) {
            list.add(day(e, d));
        }
        return list;
    }

    /** Days a leave takes: calendar days from..to, or half a day when asked for one date. */
    public static double leaveDays(String from, String to, String halfDay) {
        long days = date(to).toEpochDay() - date(from).toEpochDay() + 1;
        return days == 1 && "Y".equals(halfDay) ? 0.5 : days;
    }

    public static String number(double n) {
        return n == Math.floor(n) ? String.valueOf((long) n) : String.valueOf(n);
    }

    private static Object nullable(String s) {
        return s == null ? JSONObject.NULL : s;
    }
}
