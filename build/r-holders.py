"""Writes the resource holder classes that build/r-holders.txt names, from the R.java that aapt wrote."""
import os, re, sys

gen = sys.argv[1]
r = open(os.path.join(gen, "com/dradatro/android/heartrate/pro/R.java")).read()
types = {}
for m in re.finditer(r"public static final class (\w+) \{(.*?)\n    \}", r, re.S):
    fields = re.findall(r"(public static final int(?:\[\])? (\w+)\s*=\s*.*?;)", m.group(2), re.S)
    types[m.group(1)] = fields


def camel(name):
    return re.sub(r"_([a-zA-Z0-9])", lambda g: g.group(1).upper(), name)


def body(kind, indent):
    fields = types.get(kind, [])
    names = {n for _, n in fields}
    out = []
    for decl, name in fields:
        out.append(indent + decl)
        c = camel(name)
        if c != name and c not in names:
            names.add(c)
            out.append("%spublic static final int%s %s = %s;" % (indent, "[]" if "int[]" in decl else "", c, name))
    return "\n".join(out)


aliases, holders = {}, []
for line in open(sys.argv[2]):
    line = line.split("#")[0].strip()
    if line.startswith("aliases:"):
        for a in line[8:].split():
            k, _, v = a.partition("=")
            aliases[k] = v or k
    elif line:
        holders.append(line.split())
for h in holders:
    pkg, _, cls = h[0].rpartition(".")
    own = dict(a.split("=") for a in h[1:] if "=" in a[1:])
    if h[1:2] == ["="]:
        text = body(h[2], "    ")
    else:
        text = "\n".join("    public static final class %s {\n%s\n    }" % (n, body(k, "        ")) for n, k in (own or aliases).items() if n != cls)
    d = os.path.join(gen, pkg.replace(".", "/"))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, cls + ".java"), "w") as f:
        f.write("package %s;\n\n/** Resource ids of the app, written by build/r-holders.py. */\npublic final class %s {\n%s\n}\n" % (pkg, cls, text))
