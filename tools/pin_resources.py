#!/usr/bin/env python3
"""Writes res/values/public.xml, pinning every resource that res/ (and the cropper AAR's res/, when unpacked)
defines to the number that the committed R.java gives it, and res/values/ids.xml, declaring the ids that
layouts make with @+id/ (aapt refuses a public entry for those otherwise). Run from the project's root
after adding resources: python3 tools/pin_resources.py"""
import os
import re
import xml.etree.ElementTree as ET

R_JAVA = "src/main/java/com/valtavan/panketong/R.java"
DIRS = ["res", "target/aar/cropper/res"]
SKIP = {"public.xml", "ids.xml"}

numbers, kind = {}, None
for line in open(R_JAVA, encoding="utf-8"):
    m = re.match(r"\s*public static final class (\w+)", line)
    if m:
        kind = m.group(1)
    m = re.match(r"\s*public static final int (\w+) = (\d+);", line)
    if m and kind != "styleable":
        numbers[(kind, m.group(1))] = int(m.group(2))

defined, made_ids = set(), set()
for top in DIRS:
    if not os.path.isdir(top):
        continue
    for sub in sorted(os.listdir(top)):
        folder = os.path.join(top, sub)
        base = sub.split("-")[0]
        for name in sorted(os.listdir(folder)):
            path = os.path.join(folder, name)
            if base != "values":
                defined.add((base, name.split(".")[0]))
                if name.endswith(".xml"):
                    made_ids.update(re.findall(r'@\+id/(\w+)', open(path, encoding="utf-8").read()))
                continue
            if name in SKIP:
                continue
            for el in ET.parse(path).getroot():
                if el.get("name") is None:
                    continue
                t = el.tag
                if t == "item":
                    t = el.get("type")
                elif t in ("string-array", "integer-array"):
                    t = "array"
                elif t == "declare-styleable":
                    for a in el.findall("attr"):
                        defined.add(("attr", a.get("name")))
                    continue
                defined.add((t, el.get("name").replace(".", "_")))

declared = sorted(i for i in made_ids if ("id", i) not in defined and ("id", i) in numbers)
defined.update(("id", i) for i in declared)
with open("res/values/ids.xml", "w", encoding="utf-8") as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by tools/pin_resources.py. -->\n<resources>\n')
    f.writelines('    <item type="id" name="%s"/>\n' % i for i in declared)
    f.write("</resources>\n")
with open("res/values/public.xml", "w", encoding="utf-8") as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by tools/pin_resources.py: the numbers of R.java. -->\n<resources>\n')
    for t, n in sorted(defined):
        if (t, n) in numbers:
            f.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (t, n, numbers[(t, n)]))
    f.write("</resources>\n")
missing = sorted("%s/%s" % k for k in defined if k not in numbers)
if missing:
    print("not in R.java (left unpinned):", " ".join(missing))
