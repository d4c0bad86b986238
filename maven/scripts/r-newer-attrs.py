#!/usr/bin/env python3
"""Put back into the R classes the framework attributes newer than Debian's framework-res.apk
(Android 10) that aapt1-res.py had to drop from the libraries' <declare-styleable>s: each goes into
its styleable array at its sorted place, with its index field, as the Android build writes them, so
that library code reading R.styleable.X_android_attr finds it at run time (SDK 35).
usage: r-newer-attrs.py AARS R_OUT"""
import os, re, sys
NEWER = {'lStar': 0x01010647}   # android.R.attr ids (API 31+)
aars, out = sys.argv[1], sys.argv[2]
dropped = {}
for name in os.listdir(aars):
    v = os.path.join(aars, name, 'res', 'values', 'values.xml')
    if not os.path.exists(v): continue
    for m in re.finditer(r'<declare-styleable name="([^"]+)">(.*?)</declare-styleable>', open(v, encoding='utf-8').read(), re.S):
        for a in re.findall(r'<attr name="android:([A-Za-z_]+)"', m.group(2)):
            if a in NEWER: dropped.setdefault(m.group(1), set()).add(a)
for root, _, files in os.walk(out):
    for f in files:
        if f != 'R.java': continue
        p = os.path.join(root, f); t = open(p, encoding='utf-8').read()
        for st, attrs in dropped.items():
            m = re.search(r'(public static final int\[\] %s = \{)([^}]*)(\};)' % st, t)
            if not m: continue
            ids = [int(x, 16) for x in re.findall(r'0x[0-9a-f]+', m.group(2))]
            new = sorted(NEWER[a] for a in attrs)
            shift = lambda i: i + sum(1 for n in new if n < ids[i])
            t = re.sub(r'(public static final int %s_(\w+) = )(\d+);' % st, lambda k: '%s%d;' % (k.group(1), shift(int(k.group(3)))), t)
            allids = sorted(ids + new)
            t = t.replace(m.group(0), m.group(1) + ' ' + ', '.join('0x%08x' % i for i in allids) + ' ' + m.group(3))
            t = t.replace('public static final int %s_' % st, ''.join('public static final int %s_android_%s = %d;\n        ' % (st, a, allids.index(NEWER[a])) for a in sorted(attrs)) + 'public static final int %s_' % st, 1)
        open(p, 'w', encoding='utf-8').write(t)
