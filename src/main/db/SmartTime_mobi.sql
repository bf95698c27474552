-- Builds src/main/assets/databases/SmartTime_mobi, the database DbUtil opens through SQLiteAssetHelper:
--   rm -f src/main/assets/databases/SmartTime_mobi && sqlite3 src/main/assets/databases/SmartTime_mobi < src/main/db/SmartTime_mobi.sql
-- user_version 3 makes DbUtil.onUpgrade (to version 4) add its exception "for" codes on first open,
-- so none of its rows are here.
CREATE TABLE code_mst (
    code_mst_id INTEGER PRIMARY KEY AUTOINCREMENT,
    code_mst_typ TEXT NOT NULL,
    code_id TEXT NOT NULL,
    code_Desc TEXT NOT NULL,
    status TEXT
);
CREATE TABLE mst_excp_type (
    mst_excp_type_id INTEGER PRIMARY KEY AUTOINCREMENT,
    type_id TEXT,
    excp_type_desc TEXT,
    status TEXT,
    cr_ts TEXT,
    cr_usr TEXT,
    sequence TEXT
);
CREATE TABLE mst_excp_for (
    mst_excp_for_id INTEGER PRIMARY KEY AUTOINCREMENT,
    mst_excp_type_id TEXT,
    In_no TEXT,
    excp_for_code TEXT,
    excp_for_desc TEXT,
    cr_ts TEXT,
    cr_usr TEXT
);
CREATE TABLE excp_mst (
    excp_id INTEGER PRIMARY KEY AUTOINCREMENT,
    excp_typ TEXT,
    excp_fr TEXT,
    excp_rsn TEXT,
    emp_cmnts TEXT,
    in_ts TEXT,
    out_ts TEXT,
    mngr_cmnts TEXT,
    md_usr TEXT,
    md_ts TEXT,
    emp_nam TEXT,
    frm_dt TEXT,
    to_dt TEXT,
    status TEXT
);
CREATE TABLE emp_leave_dtls (
    emp_leave_dtls_id INTEGER PRIMARY KEY AUTOINCREMENT,
    emp_code TEXT,
    emp_nam TEXT,
    lev_type TEXT,
    lev_rsn TEXT,
    frm_dt TEXT,
    to_dt TEXT,
    status TEXT,
    raised_by TEXT,
    cr_ts TEXT,
    cr_usr TEXT
);
-- The leave screens map spinner positions to these codes, so the order matters.
INSERT INTO code_mst (code_mst_typ, code_id, code_Desc, status) VALUES
    ('LEAVE_TYPE', '10', 'Annual Leave', 'ACTIVE'),
    ('LEAVE_TYPE', '11', 'Unpaid Leave', 'ACTIVE'),
    ('LEAVE_TYPE', '12', 'Maternity Leave', 'ACTIVE'),
    ('LEAVE_TYPE', '13', 'Paternity Leave', 'ACTIVE'),
    ('LEAVE_STATUS', 'APPROVED', 'Approved', 'ACTIVE'),
    ('LEAVE_STATUS', 'CANCELLED', 'Cancelled', 'ACTIVE'),
    ('LEAVE_STATUS', 'PENDING_APPROVAL', 'Pending Approval', 'ACTIVE'),
    ('LEAVE_STATUS', 'PENDING_CANCELLATION', 'Pending Cancellation', 'ACTIVE'),
    ('LEAVE_STATUS', 'REJECTED', 'Rejected', 'ACTIVE'),
    ('ATTENDANCE_STATUS', 'PRESENT', 'Present', 'ACTIVE'),
    ('ATTENDANCE_STATUS', 'ABSENT', 'Absent', 'ACTIVE'),
    ('ATTENDANCE_STATUS', 'LATE_ENTRY', 'Late Entry', 'ACTIVE'),
    ('ATTENDANCE_STATUS', 'EARLY_EXIT', 'Early Exit', 'ACTIVE'),
    ('ATTENDANCE_STATUS', 'LATE_ENTRY_EARLY_EXIT', 'Late Entry Early Exit', 'ACTIVE'),
    ('ATTENDANCE_STATUS', 'WEEKEND', 'Day-Off', 'ACTIVE'),
    ('ATTENDANCE_STATUS', 'LEAVE', 'Leave', 'ACTIVE'),
    ('ATTENDANCE_STATUS', 'HOLIDAY', 'Holiday', 'ACTIVE'),
    ('ATTENDANCE_STATUS', 'MISSED_PUNCH', 'Missed Punch', 'ACTIVE'),
    ('ATTENDANCE_STATUS', 'SHORT_HOURS', 'Short Hours', 'ACTIVE'),
    ('EXCEPTION_REASON', 'FORGOT_SWIPE', 'Forgot to swipe', 'ACTIVE'),
    ('EXCEPTION_REASON', 'CARD_NOT_WORKING', 'Card not working', 'ACTIVE'),
    ('EXCEPTION_REASON', 'OFFICIAL_DUTY', 'Official duty', 'ACTIVE'),
    ('EXCEPTION_STATUS', 'PENDING_APPROVAL', 'Pending Approval', 'ACTIVE'),
    ('EXCEPTION_STATUS', 'APPROVED', 'Approved', 'ACTIVE'),
    ('EXCEPTION_STATUS', 'REJECTED', 'Rejected', 'ACTIVE'),
    ('EXCEPTION_STATUS', 'CANCELLED', 'Cancelled', 'ACTIVE');
PRAGMA user_version = 3;
