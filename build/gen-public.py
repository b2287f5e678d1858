#!/usr/bin/env python3
"""Developer tool: writes src/main/res/values/ids.xml (every id the layouts and menus use) and
public.xml (each resource that res/ defines, with the id R.java gives it). Run after adding resources."""
import os, re, sys
root = os.path.join(os.path.dirname(__file__), '..')
res = os.path.join(root, 'src/main/res')
rjava = open(os.path.join(root, 'src/main/java/net/wr/huoguitong/R.java')).read()
ids, cls = {}, None
for line in rjava.splitlines():
    m = re.match(r'\s*public static final class (\w+)', line)
    if m: cls = m.group(1)
    m = re.match(r'\s*public static final int (\w+)\s*=\s*(0x[0-9a-f]+);', line)
    if m: ids[(cls, m.group(1))] = m.group(2)
defined, used_ids, xml_names = set(), set(), {}
for d in sorted(os.listdir(res)):
    typ = d.split('-')[0]
    for f in sorted(os.listdir(os.path.join(res, d))):
        text = open(os.path.join(res, d, f), encoding='utf-8', errors='ignore').read() if not f.endswith('.png') else ''
        used_ids.update(re.findall(r'@\+?id/(\w+)', text))
        if typ != 'values':
            defined.add((typ, f.split('.')[0]))
            continue
        if f in ('public.xml', 'ids.xml'): continue
        for tag, name in re.findall(r'<(string|color|dimen|style|attr|array|string-array|integer|bool)\s+[^>]*?name="([\w.]+)"', text):
            tag = {'string-array': 'array'}.get(tag, tag)
            defined.add((tag, name.replace('.', '_'))); xml_names[(tag, name.replace('.', '_'))] = name
        for name in re.findall(r'<item\s+type="id"\s+name="(\w+)"', text):
            used_ids.add(name)
for name in used_ids:
    if ('id', name) in ids: defined.add(('id', name))
    elif not name.startswith('android'): print('id not in R.java:', name, file=sys.stderr)
with open(os.path.join(res, 'values/ids.xml'), 'w') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for name in sorted(used_ids):
        if ('id', name) in ids: out.write('    <item type="id" name="%s"/>\n' % name)
    out.write('</resources>\n')
with open(os.path.join(res, 'values/public.xml'), 'w') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for typ, name in sorted(defined):
        if (typ, name) not in ids:
            print('not in R.java:', typ, name, file=sys.stderr); continue
        xml_name = xml_names.get((typ, name), name)
        out.write('    <public type="%s" name="%s" id="%s"/>\n' % (typ, xml_name, ids[(typ, name)]))
    out.write('</resources>\n')
