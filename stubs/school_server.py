#!/usr/bin/env python3
"""Stand-in for the school's server (portal.example) that the teacher app talks to.

Not the real server: a small working replacement so the app can be tried and tested here.
It loads one made-up school from seed.json into memory, answers the app's POSTs at
/teacher/index.php/apps_api/<path> with the JSON shapes the app's parsers read, and serves
files at /teacher/uploads/<name> from stubs/files/ and from a temporary upload folder.
The app's writes (marks, comments, passwords, notes, class activities) change the memory
copy only. Every POST gets HTTP 200 with a JSON body, refusals included.

Start: python3 stubs/school_server.py [port]    (port 80 by default; the JVM maps
portal.example to 127.0.0.1 through stubs/hosts)
"""
import base64, binascii, datetime, json, math, mimetypes, os, re, shutil, signal, sys, tempfile, threading, traceback
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
FILES = os.path.join(HERE, "files")
API, UPLOAD_PATH = "/teacher/index.php/apps_api/", "/teacher/uploads/"
LINK = "http://portal.example" + UPLOAD_PATH
FIELDS = {"creative": "CQ", "mcq": "MCQ", "practical": "Practical"}  # mark field -> column title
ANNUAL, HALF_YEARLY = "3", "1"
PAGE = 5  # library books a page
LOCK = threading.Lock()
uploads = None  # runtime folder of uploaded files, made in main()


def sid(v):
    """An id from the wire or the seed as a plain-integer string; "" when absent or not an id."""
    try:
        f = float(str(v).strip())
        return str(int(f)) if f == int(f) else ""
    except (TypeError, ValueError, OverflowError):
        return ""


def ids_as_text(x):
    if isinstance(x, dict):
        return {k: sid(v) if k == "id" or k.endswith("_id") else ids_as_text(v) for k, v in x.items()}
    return [ids_as_text(v) for v in x] if isinstance(x, list) else x


with open(os.path.join(HERE, "seed.json"), encoding="utf-8") as f:
    DB = ids_as_text(json.load(f))


# ---- look-ups -------------------------------------------------------------------------------
def text(v): return "" if v is None else str(v).strip()
def link(name): return LINK + name.lower()
def today(): return datetime.date.today().isoformat()
def find(table, id_): return next((r for r in DB[table] if r["id"] == id_), None)
def rows(table, **match): return [r for r in DB[table] if all(r[k] == v for k, v in match.items())]
def id_title(r): return {"id": r["id"], "title": r["title"]}
def next_id(table): return str(max([int(r["id"]) for r in DB[table]] + [0]) + 1)
def full_name(s): return s["first_name"] + " " + s["last_name"]
def num(x): return str(int(x)) if float(x).is_integer() else str(round(x, 2))
def title_of(table, id_): return (find(table, id_) or {"title": ""})["title"]


def students_of(section_id):
    return sorted(rows("students", section_id=section_id), key=lambda s: int(sid(s["class_roll"]) or 0))


def teaching(q, **match):
    """Teaching assignments of the request's teacher; a missing or "0" teacher_id means all."""
    t = sid(q.get("teacher_id"))
    return [a for a in rows("teaching", **match) if t in ("", "0") or a["teacher_id"] == t]


def taught(q, table, key, **match):
    """Rows of table (classes, sections, subjects) named by the teacher's assignments, in table order."""
    wanted = {a[key] for a in teaching(q, **match)}
    return [id_title(r) for r in DB[table] if r["id"] in wanted]


def section_subjects(section_id):
    wanted = {a["subject_id"] for a in rows("teaching", section_id=section_id)}
    return [s["id"] for s in DB["subjects"] if s["id"] in wanted]


def sheet(student_id, exam_id, subject_id):
    key = (student_id, exam_id, subject_id)
    return next((m for m in DB["marks"] if (m["student_id"], m["exam_id"], m["subject_id"]) == key), None)


def has_marks(student_id, exam_id):
    return any(m["student_id"] == student_id and m["exam_id"] == exam_id for m in DB["marks"])


def save_upload(name, b64):
    """Decodes base64 (line breaks allowed) into the upload folder; the name, or None if nothing decodes."""
    try:
        data = base64.b64decode(re.sub(r"\s", "", text(b64)), validate=True)
    except (binascii.Error, ValueError):
        return None
    if not data:
        return None
    with open(os.path.join(uploads, name), "wb") as f:
        f.write(data)
    return name


def refuse(message): return {"status": "0", "message": message}


# ---- grading --------------------------------------------------------------------------------
def grade(total, full):
    """(grade point, letter grade) of a total on its percentage of the full mark."""
    pct = total * 100 / full if full else 0
    return next((gp, lg) for low, lg, gp in DB["grade_scale"] if pct >= low)


def gpa(points):
    """Average grade point, 0 when any subject failed, with its letter grade."""
    g = 0.0 if not points or min(points) == 0 else sum(points) / len(points)
    return g, next(lg for low, lg in DB["gpa_scale"] if g >= low)


def rank(value, values): return 1 + sum(1 for v in values if v > value)


def total(student_id, exam_id, subject_id):
    """creative + mcq + practical of one mark sheet; 0 when there is none."""
    m = sheet(student_id, exam_id, subject_id) or {}
    return sum(float(m.get(f, 0)) for f in FIELDS)


def card(student, exam, half):
    """Per subject of the student's section: the exam total, the half-yearly total (annual only),
    the graded value (the total, or for the annual the average of both) and its grade;
    then the student's GPA and the sum of the graded values."""
    out = {}
    for s in section_subjects(student["section_id"]):
        full = float(find("subjects", s)["full_mark"])
        main, first = total(student["id"], exam, s), (total(student["id"], half, s) if half else 0.0)
        value = (main + first) / 2 if half else main
        out[s] = {"main": main, "first": first, "value": value, "full": full, "grade": grade(value, full)}
    return out, gpa([c["grade"][0] for c in out.values()]), sum(c["value"] for c in out.values())


def report(q, exam, half=None):
    """One student's report for exam; for the annual (half given) combined with the half-yearly."""
    st = find("students", sid(q.get("student_id")))
    if not find("exams", exam):
        return refuse("Unknown exam")
    if not st or not has_marks(st["id"], exam):
        return refuse("No result of this student for this exam")
    mates = [x for x in DB["students"] if x["class_id"] == st["class_id"] and has_marks(x["id"], exam)]
    cards = {x["id"]: card(x, exam, half) for x in mates}
    mine, (weight, letter), _ = cards[st["id"]]
    results = []
    for s, c in mine.items():
        others = [cards[x["id"]][0][s] for x in mates if s in cards[x["id"]][0]]
        m = sheet(st["id"], exam, s) or {}
        h = c["first"] if half else c["main"]
        hg, yg = grade(h, c["full"]), (grade(c["main"], c["full"]) if half else (0.0, ""))
        y = num(c["main"]) if half else "0"
        row = {"subject_name": title_of("subjects", s), "full_mark": num(c["full"]),
               **{f: num(float(m.get(f, 0))) for f in FIELDS}, "others": "0",
               "half_yearly_total": num(h), "half_yearly_grand_total": num(h),
               "half_yearly_gp": "%.2f" % hg[0], "half_yearly_lg": hg[1],
               "yearly_total": y, "yearly_grand_total": y, "yearly_gp": "%.2f" % yg[0], "yearly_lg": yg[1],
               "final_gp": "%.2f" % c["grade"][0], "final_lg": c["grade"][1],
               "position": str(rank(c["value"], [o["value"] for o in others])),
               "hmark": {"half_yearly_class_highest": num(max(o["first" if half else "main"] for o in others)),
                         "yearly_class_highest": num(max(o["main"] for o in others)) if half else "0"}}
        if half:
            row.update(half_yearly_mks=num(h), final_avg_mks=num(c["value"]), annual_gp="%.2f" % c["grade"][0],
                       annual_lg=c["grade"][1], annual_class_highest_avg=num(max(o["value"] for o in others)))
        results.append(row)
    standing = lambda k: (cards[k][1][0], cards[k][2])  # GPA first, then the summed graded value
    student = {"student_name": full_name(st), "student_id": st["id"], "class_name": title_of("classes", st["class_id"]),
               "class_roll": st["class_roll"], "section_title": title_of("sections", st["section_id"]), "house": st["house"],
               "position": str(rank(standing(st["id"]), [standing(k) for k in cards])),
               "total_mks": {"total_mks_half_yearly": num(sum(c["first"] if half else c["main"] for c in mine.values())),
                             "total_mks_yearly": num(sum(c["main"] for c in mine.values())) if half else "0"},
               "scale_matrix": {"weight": "%.2f" % weight, "title": letter},
               "results": results}
    reply = {"current_exam": title_of("exams", exam), "subjects": FIELDS}
    reply.update({"exam_result": student} if half else {"result": [student]})
    return reply


# ---- marks entry ----------------------------------------------------------------------------
def grid(q, stored):
    """The marks grid of a section for one exam and subject: every student (new entry) or the
    students with stored marks and their values (update)."""
    sec, ex, sub = find("sections", sid(q.get("section_id"))), sid(q.get("exam_id")), sid(q.get("subjects_id"))
    cls = sid(q.get("class_id"))
    if not sec or (cls and cls != sec["class_id"]) or not find("exams", ex) or sub not in section_subjects(sec["id"]):
        return {"form_elements": []}
    out = []
    for st in students_of(sec["id"]):
        m = sheet(st["id"], ex, sub)
        if stored and not m:
            continue
        row = {"form_fields": FIELDS, "student_id": st["id"], "student_name": full_name(st), "class_roll": st["class_roll"]}
        if stored:
            row.update({"result_sheet_id": m["id"], **{f: num(float(m[f])) for f in FIELDS}})
        out.append(row)
    return {"form_elements": out}


def save_marks(q, update):
    """Stores one mark sheet per student for the exam and subject, replacing an existing one."""
    ex, sub, info = sid(q.get("exam_id")), sid(q.get("subjects_id")), q.get("student_info")
    if not find("exams", ex) or not find("subjects", sub):
        return {"status": "Result not saved: choose an exam and a subject"}
    if not isinstance(info, list) or not info:
        return {"status": "Result not saved: no students"}
    full, staged = float(find("subjects", sub)["full_mark"]), []
    for r in info:
        st = find("students", sid(r.get("student_id"))) if isinstance(r, dict) else None
        if not st or sub not in section_subjects(st["section_id"]):
            return {"status": "Result not saved: a student does not take this subject"}
        try:
            vals = {f: float(text(r.get(f)) or 0) for f in FIELDS}
        except ValueError:
            vals = {"creative": -1}
        if not all(v >= 0 for v in vals.values()) or sum(vals.values()) > full:
            return {"status": "Result not saved: marks of %s must be numbers from 0 to %s in all" % (full_name(st), num(full))}
        staged.append((st, vals))
    for st, vals in staged:
        m = sheet(st["id"], ex, sub)
        if m is None:
            m = {"id": next_id("marks"), "student_id": st["id"], "exam_id": ex, "subject_id": sub}
            DB["marks"].append(m)
        m.update(vals)
    return {"status": "Result updated successfully" if update else "Result inserted successfully"}


# ---- handlers: request dict -> reply ----------------------------------------------------------
def check_login(q):
    u, p = text(q.get("username")), text(q.get("password"))
    t = next((t for t in DB["teachers"] if t["username"] == u and t["password"] == p), None)
    if not t:
        return {"status": "failed", "message": "Invalid username or password"}
    return {"status": "success", "message": "Login successful", "teacher_id": t["id"]}


def myprofile(q):
    t = find("teachers", sid(q.get("teacher_id")))
    if not t:
        return refuse("Unknown teacher")
    keys = ("teacher_name", "designation", "dob", "gender", "blood_group", "religion", "address", "mobile_no", "email", "subject")
    return {**{k: t[k] for k in keys}, "img_url": link(t["photo"])}


def teacher_list(q):
    return [{"id": "0", "title": "All Teachers"}] + [{"id": t["id"], "title": t["teacher_name"]} for t in DB["teachers"]]


def teacher_mobile_numer(q):
    t = sid(q.get("teacher_id"))
    return [{"id": x["id"], "name": x["teacher_name"], "mobile_no": x["mobile_no"]}
            for x in DB["teachers"] if t in ("", "0") or x["id"] == t]


def result(q):
    return {"class": taught(q, "classes", "class_id"), "exam": [id_title(e) for e in DB["exams"]]}


def section(q):
    return [id_title(s) for s in rows("sections", class_id=sid(q.get("class_id")))]


def class_routine(q):
    return taught(q, "classes", "class_id")


def get_class_routine(q):
    r = rows("routines", class_id=sid(q.get("class_id")), section_id=sid(q.get("section_id")))
    return {"image_link": link(r[0]["file"])} if r else {}


def student_result(q):
    cls, ex = sid(q.get("class_id")), sid(q.get("exam_id"))
    keys = ("student_number", "first_name", "last_name", "class_roll", "section_id", "class_id")
    return [{"student_id": s["id"], **{k: s[k] for k in keys}} for s in students_of(sid(q.get("section_id")))
            if (not cls or s["class_id"] == cls) and has_marks(s["id"], ex)]


def generate_grid_board(q):
    return {"class": taught(q, "classes", "class_id"), "section": taught(q, "sections", "section_id"),
            "exam": [id_title(e) for e in DB["exams"]], "subject": taught(q, "subjects", "subject_id")}


def get_section_list(q):
    return {"section": taught(q, "sections", "section_id", class_id=sid(q.get("class_id")))}


def get_subject_list(q):
    return {"subject": taught(q, "subjects", "subject_id", class_id=sid(q.get("class_id")), section_id=sid(q.get("section_id")))}


def upload_class_activites(q):
    return {"class": taught(q, "classes", "class_id")}


def get_student(q):
    cls = sid(q.get("class_id"))
    return [{"id": s["id"], "student_number": s["student_number"], "first_name": s["first_name"], "last_name": s["last_name"],
             "gender": s["gender"], "mobile": s["mobile"], "class": title_of("classes", s["class_id"]),
             "class_roll": s["class_roll"], "section": title_of("sections", s["section_id"]), "photo": link(s["photo"])}
            for s in students_of(sid(q.get("section_id"))) if not cls or s["class_id"] == cls]


def student_profile(q):
    s = find("students", sid(q.get("id")))
    if not s:
        return refuse("Unknown student")
    days, present = int(DB["school"]["working_days"]), int(s["total_attendance"])
    keys = ("student_number", "version", "class_roll", "gender", "mobile", "dob", "father_name", "mother_name")
    return {"working_days": str(days), "total_attendance": str(present), "total_adsence": str(days - present),
            "st_info": {"full_name": full_name(s), "class": title_of("classes", s["class_id"]),
                        "section": title_of("sections", s["section_id"]), "file_name": link(s["photo"]),
                        **{k: s[k] for k in keys}}}


def comment(q):
    keys = ("id", "comment", "comment_date", "teacher_id", "reply", "replyer_id", "reply_date")
    return [{k: c[k] for k in keys} for c in reversed(rows("comments", teacher_id=sid(q.get("teacher_id"))))]


def post_comment(q):
    t, words = sid(q.get("teacher_id")), text(q.get("comment"))
    if not find("teachers", t):
        return refuse("Unknown teacher")
    if not words:
        return refuse("The comment is empty")
    DB["comments"].append({"id": next_id("comments"), "teacher_id": t, "comment": words, "comment_date": today(),
                           "reply": "", "replyer_id": "", "reply_date": ""})
    return {"status": "1", "message": "Comment posted"}


def change_password(q):
    t, new = find("teachers", sid(q.get("teacher_id"))), text(q.get("new_password"))
    if not t:
        return refuse("Unknown teacher")
    if t["password"] != text(q.get("old_password")):
        return refuse("Old password does not match")
    if not new:
        return refuse("The new password is empty")
    t["password"] = new
    return {"status": "1", "message": "Password changed"}


def general_notice(q):
    keys = ("id", "notice_title", "full_notice", "created_at")
    return [{k: n[k] for k in keys} for n in sorted(DB["notices"], key=lambda n: n["created_at"], reverse=True)]


def academic_calendar(q):
    return {"pdf_link": link(DB["school"]["calendar"])}


def get_notebook(q):
    sec = sid(q.get("section_id"))
    return [{"id": n["id"], "title": n["title"], "description": n["description"], "file_name": n["file_name"],
             "subject": title_of("subjects", n["subject_id"])}
            for n in rows("notes", class_id=sid(q.get("class_id"))) if not sec or n["section_id"] == sec]


def note_link(q):
    name = text(q.get("file_name")).lower()
    note = next((n for n in DB["notes"] if n["file_name"].lower() == name), None)
    return link(note["file_name"]) if note else refuse("No note has this file")


def save_note_book(q):
    t, sec, sub = find("teachers", sid(q.get("teacher_id"))), find("sections", sid(q.get("section_id"))), sid(q.get("subject_id"))
    if not t:
        return refuse("Unknown teacher")
    if not sec or sec["class_id"] != sid(q.get("class_id")):
        return refuse("Choose a class and a section")
    if sub not in section_subjects(sec["id"]):
        return refuse("Choose a subject of this section")
    if not text(q.get("title")):
        return refuse("The title is empty")
    nid = next_id("notes")
    base = re.sub(r"[^a-z0-9._-]", "_", os.path.basename(text(q.get("file_name")).replace("\\", "/")).lower()) or "note.pdf"
    name = save_upload("note%s_%s" % (nid, base), q.get("attachment"))
    if not name:
        return refuse("The attachment is missing or not base64")
    DB["notes"].append({"id": nid, "teacher_id": t["id"], "class_id": sec["class_id"], "section_id": sec["id"], "subject_id": sub,
                        "title": text(q.get("title")), "description": text(q.get("description")), "file_name": name})
    return {"status": "1", "message": "Note saved"}


def syllabus_list(q):
    classes = {c["id"] for c in taught(q, "classes", "class_id")}
    return [id_title(s) for s in DB["syllabus"] if s["class_id"] in classes]


def get_class_wise_syllabus(q):
    return [{"title": s["title"], "syllabus_image": s["file"]} for s in rows("syllabus", class_id=sid(q.get("class_id")))]


def syllabus_link(q):
    name = text(q.get("file_name")).lower()
    found = next((s for s in DB["syllabus"] if s["file"] == name), None)
    return {"pdf_link": link(found["file"])} if found else refuse("No syllabus has this file")


def books(class_ids):
    return [{"title": b["title"], "link": link(b["file"]), "writer_name": b["writer_name"]}
            for b in DB["books"] if b["class_id"] in class_ids]


def book_list(q):
    return books({c["id"] for c in taught(q, "classes", "class_id")})


def get_book_list(q):
    return books({sid(q.get("class_id"))})


def book_download(q):
    cls, school = sid(q.get("class_id")), DB["school"]
    return {"school_info": {k: school[k] for k in ("name", "address1", "address2")}, "book_list": books({cls}),
            "class_info": [{"title": c["title"]} for c in rows("classes", id=cls)]}


def library_book_list(q):
    out = []
    for loan in sorted(rows("loans", teacher_id=sid(q.get("teacher_id"))), key=lambda l: l["issued_at"], reverse=True):
        b = find("library_books", loan["book_id"])
        out.append({"book_name": b["book_title"], "writer_name": b["writer_name"],
                    "book_status": "Returned" if loan["returned_at"] else "Issued", "create_at": loan["issued_at"]})
    return out


def library_page(q, name=""):
    """One page (5 books) of the library books whose title holds name, with the page count."""
    found = [b for b in DB["library_books"] if name.lower() in b["book_title"].lower()]
    pages, page = math.ceil(len(found) / PAGE), max(1, int(sid(q.get("current_page")) or 1))
    issued = {l["book_id"] for l in DB["loans"] if not l["returned_at"]}
    return [{"book_title": b["book_title"], "writer_name": b["writer_name"],
             "book_status": "Issued" if b["id"] in issued else "Available", "create_at": b["create_at"],
             "total_page": str(pages), "current_page": str(page)}
            for b in found[(page - 1) * PAGE:page * PAGE]]


def get_class_activites(q):
    found = rows("class_activities", class_id=sid(q.get("class_id")), section_id=sid(q.get("section_id")))
    keys = ("id", "title", "home_work_title", "lesson_plan_file_name")
    return {"list": [{k: a[k] for k in keys} for a in reversed(found)]}


def save_class_activities(q):
    sec, title, home = find("sections", sid(q.get("section_id"))), text(q.get("class_work")), text(q.get("home_work"))
    if not sec or sec["class_id"] != sid(q.get("class_id")):
        return refuse("Choose a class and a section")
    if not title and not home:
        return refuse("Class work and home work are empty")
    aid = next_id("class_activities")
    DB["class_activities"].append({"id": aid, "teacher_id": sid(q.get("teacher_id")),
                                   "class_id": sec["class_id"], "section_id": sec["id"],
                                   "subject_id": sid(q.get("subject_id")), "title": title, "home_work_title": home,
                                   "lesson_plan_file_name": save_upload("activity_%s.png" % aid, q.get("attachment")) or ""})
    return {"status": "1", "message": "Class activity saved"}


ROUTES = {
    "check_login": check_login, "myprofile": myprofile, "teacher_list": teacher_list, "result": result,
    "section": section, "class_routine": class_routine, "get_class_routine": get_class_routine,
    "student_result": student_result,
    "student_first_term_result": lambda q: report(q, sid(q.get("exam_id")) or HALF_YEARLY),
    "student_pretest_result": lambda q: report(q, sid(q.get("exam_id")) or "4"),
    "student_annual_result": lambda q: report(q, ANNUAL, HALF_YEARLY),
    "generate_grid_board": generate_grid_board,
    "insert_grid_board": lambda q: grid(q, False), "edit_grid_board": lambda q: grid(q, True),
    "generate_edit_grid_board": lambda q: grid(q, True),
    "insert_result": lambda q: save_marks(q, False), "update_result": lambda q: save_marks(q, True),
    "student_profile": student_profile, "get_student": get_student,
    "comment": comment, "post_comment": post_comment, "change_password": change_password,
    "general_notice": general_notice, "academic_calendar": academic_calendar, "academic_calendar_download": academic_calendar,
    "teacher_mobile_numer": teacher_mobile_numer,
    "get_notebook": get_notebook, "note_view": note_link, "note_download": note_link, "save_note_book": save_note_book,
    "syllabus_list": syllabus_list, "get_class_wise_syllabus": get_class_wise_syllabus,
    "syllabus_view": syllabus_link, "syllabus_download": syllabus_link,
    "book_list": book_list, "get_book_list": get_book_list, "book_download": book_download,
    "library_book_list": library_book_list, "all_library_book": library_page,
    "library_book_search": lambda q: library_page(q, text(q.get("book_name"))),
    "get_class_activites": get_class_activites, "save_class_activities": save_class_activities,
    "get_section_list": get_section_list, "get_subject_list": get_subject_list, "upload_class_activites": upload_class_activites,
}


def parse(body):
    """The request as a dict: JSON whatever the Content-Type, else form fields; {} when empty."""
    try:
        q = json.loads(body.decode("utf-8") or "{}")
    except ValueError:
        q = dict(parse_qsl(body.decode("latin-1")))
    return q if isinstance(q, dict) else {}


def uploaded_file(name):
    """The file served under name, looked up case-insensitively in the upload folder, then stubs/files."""
    name = unquote(name).lower()
    for folder in (uploads, FILES):
        for f in os.listdir(folder):
            if f.lower() == name:
                return os.path.join(folder, f)
    return None


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        path = urlsplit(self.path).path
        handler = ROUTES.get(path[len(API):]) if path.startswith(API) else None
        if handler is None:
            return self.reply({"status": "0", "message": "unknown path"})
        try:
            with LOCK:
                out = handler(parse(body))
        except Exception as e:  # still a 200 JSON reply: the app crashes on anything else
            traceback.print_exc()
            out = refuse("server error: %s" % e)
        self.reply(out)

    def do_GET(self):
        path = urlsplit(self.path).path
        f = uploaded_file(path[len(UPLOAD_PATH):]) if path.startswith(UPLOAD_PATH) else None
        if not f:
            return self.send(404, json.dumps(refuse("no such file")).encode(), "application/json")
        with open(f, "rb") as fh:
            self.send(200, fh.read(), mimetypes.guess_type(f)[0] or "application/octet-stream")

    def reply(self, out):
        data = json.dumps(out)
        if isinstance(out, str):  # a bare link, written the PHP way ("http:\/\/...")
            data = data.replace("/", "\\/")
        self.send(200, data.encode("utf-8"), "application/json; charset=utf-8")

    def send(self, code, data, content_type):
        self.send_response(code)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, *args):  # quiet: a parent that never reads our output must not block us
        pass


class Server(ThreadingHTTPServer):
    request_queue_size = 64  # the app and its tests open several connections at once


def main():
    global uploads
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 80
    server = Server(("127.0.0.1", port), Handler)
    uploads = tempfile.mkdtemp(prefix="school-uploads-")
    signal.signal(signal.SIGTERM, lambda *a: sys.exit(0))
    print("school-server stand-in listening on http://127.0.0.1:%d (uploads in %s)" % (port, uploads), flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()
        shutil.rmtree(uploads, ignore_errors=True)


if __name__ == "__main__":
    main()
