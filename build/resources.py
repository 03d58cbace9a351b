#!/usr/bin/env python3
"""Build step run by Maven at generate-sources (see pom.xml).

1. Unpacks every AAR listed in target/aars.txt: its classes go into target/classes, its res/
   is copied and rewritten into the forms that Debian's aapt (v1) reads.
2. Pins the ids of the committed R.java with a values/public.xml in a work copy of src/main/res.
3. Runs aapt over the app's resources and the AARs', writing target/resources.ap_.
4. Fails when aapt gives a resource of the committed R.java another id.
5. Writes one small R class per AAR package (the fields of its R.txt, valued from aapt's table).
6. Writes Robolectric's test_config.properties.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

root, target = sys.argv[1], sys.argv[2]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
PACKAGE = "br.com.obrarex.ohfoodapp"
work = os.path.join(target, "aar")
classes = os.path.join(target, "classes")
gen = os.path.join(target, "aapt-gen")
lib_r = os.path.join(target, "generated-sources", "library-r")
app_res = os.path.join(target, "res-app")
for d in (work, gen, lib_r, app_res):
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(d)
os.makedirs(classes, exist_ok=True)


def read(path):
    with open(path, encoding="utf-8") as f:
        return f.read()


def write(path, text):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="utf-8") as f:
        f.write(text)


# ---- 1. AARs -------------------------------------------------------------------------------
aars = [p for p in read(os.path.join(target, "aars.txt")).strip().split(os.pathsep) if p]
libraries = []  # (package, res dir or None, R.txt path or None)
for aar in aars:
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(work, name)
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    for jar in [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for entry in z.namelist():
                    if not entry.startswith("META-INF/") or entry.startswith("META-INF/services/"):
                        z.extract(entry, classes)
    manifest = read(os.path.join(dest, "AndroidManifest.xml"))
    package = re.search(r'package="([^"]+)"', manifest).group(1)
    res = os.path.join(dest, "res")
    rtxt = os.path.join(dest, "R.txt")
    libraries.append((package, res if os.path.isdir(res) and os.listdir(res) else None,
                      rtxt if os.path.exists(rtxt) else None))

# aapt v1 rewrites of the AARs' resources (aapt2-only syntax)
macros = {}
for _, res, _ in libraries:
    if not res:
        continue
    for folder in os.listdir(res):
        m = re.search(r"-v(\d+)", folder)
        if m and int(m.group(1)) > 29:
            shutil.rmtree(os.path.join(res, folder))
    for path in glob.glob(os.path.join(res, "values*", "*.xml")):
        for mname, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', read(path)):
            macros[mname] = value.strip()

for _, res, _ in libraries:
    if not res:
        continue
    for path in glob.glob(os.path.join(res, "*", "*.xml")):
        text = original = read(path)
        values = os.path.basename(os.path.dirname(path)).startswith("values")
        if values:
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
            text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
            text = re.sub(r'<declare-styleable.*?</declare-styleable>',
                          lambda m: re.sub(r'<attr format="[^"]*" (name="android:[^"]+")|(<attr name="android:[^"]+")\s+format="[^"]*"',
                                           lambda a: "<attr " + a.group(1) if a.group(1) else a.group(2), m.group(0)),
                          text, flags=re.S)
            text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
        else:
            text = text.replace('"@id/', '"@+id/')
            text = re.sub(r'\s+android:lStar="[^"]*"', "", text)
        for _ in range(5):
            text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], text)
        if text != original:
            write(path, text)

# ---- 2. the app's resources, with the committed ids pinned --------------------------------
shutil.rmtree(app_res)
shutil.copytree(os.path.join(root, "src", "main", "res"), app_res)
committed_r = read(os.path.join(root, "src", "main", "java", *PACKAGE.split("."), "R.java"))
committed = {}
kind = None
for line in committed_r.splitlines():
    m = re.search(r"public static final class (\w+)", line)
    if m:
        kind = m.group(1)
    m = re.search(r"public static final int (\w+) = (0x[0-9a-fA-F]+);", line)
    if m:
        committed[(kind, m.group(1))] = int(m.group(2), 16)


def resource_name(kind, field):
    return field.replace("_", ".") if kind == "style" else field


public = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
for (kind, field), value in sorted(committed.items(), key=lambda kv: kv[1]):
    if kind == "id":
        public.append(f'    <item type="id" name="{field}"/>')
    public.append(f'    <public type="{kind}" name="{resource_name(kind, field)}" id="0x{value:08x}"/>')
public.append("</resources>")
write(os.path.join(app_res, "values", "public.xml"), "\n".join(public) + "\n")

# ---- 3. aapt -------------------------------------------------------------------------------
apk = os.path.join(target, "resources.ap_")
command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "--min-sdk-version", "24", "--target-sdk-version", "34",
           "-M", os.path.join(root, "src", "main", "AndroidManifest.xml"),
           "-I", FRAMEWORK, "-F", apk, "-J", gen, "--output-text-symbols", gen, "-S", app_res]
assets = os.path.join(root, "src", "main", "assets")
if os.path.isdir(assets):
    command += ["-A", assets]
for _, res, _ in libraries:
    if res:
        command += ["-S", res]
result = subprocess.run(command, capture_output=True, text=True)
if result.returncode != 0:
    sys.stderr.write(result.stdout + result.stderr)
    sys.exit("aapt failed")

# ---- 4. the committed ids must be aapt's ids ----------------------------------------------
table = {}  # (kind, field) -> value text, from aapt's R.txt
styleables = {}
for line in read(os.path.join(gen, "R.txt")).splitlines():
    parts = line.split(" ", 3)
    if parts[0] == "int[]":
        styleables[parts[2]] = parts[3]
    else:
        table[(parts[1], parts[2])] = parts[3]
wrong = [f"R.{k}.{f}: committed 0x{v:08x}, aapt {table.get((k, f))}"
         for (k, f), v in sorted(committed.items())
         if table.get((k, f)) is None or int(table[(k, f)], 16) != v]
if wrong:
    sys.exit("aapt gave the committed R.java other ids:\n" + "\n".join(wrong))

# ---- 5. library R classes -------------------------------------------------------------------
fields = {}
for package, _, rtxt in libraries:
    if not rtxt or package == PACKAGE:
        continue
    for line in read(rtxt).splitlines():
        parts = line.split(" ", 3)
        if len(parts) == 4:
            fields.setdefault(package, set()).add((parts[0], parts[1], parts[2]))
for package, entries in fields.items():
    kinds = {}
    for jtype, kind, field in sorted(entries):
        if jtype == "int[]":
            value = styleables.get(field)
            if value is not None:
                kinds.setdefault(kind, []).append(f"        public static final int[] {field} = {value};")
        else:
            value = table.get((kind, field))
            if value is not None:
                kinds.setdefault(kind, []).append(f"        public static final int {field} = {value};")
    body = [f"package {package};", "", "public final class R {"]
    for kind, lines in sorted(kinds.items()):
        body += [f"    public static final class {kind} {{"] + lines + ["    }"]
    body.append("}")
    write(os.path.join(lib_r, *package.split("."), "R.java"), "\n".join(body) + "\n")

# ---- 6. Robolectric --------------------------------------------------------------------------
if not os.path.isdir(assets):
    assets = os.path.join(target, "assets")
    os.makedirs(assets, exist_ok=True)
write(os.path.join(classes, "com", "android", "tools", "test_config.properties"),
      f"android_merged_manifest={os.path.join(root, 'src', 'main', 'AndroidManifest.xml')}\n"
      f"android_merged_assets={assets}\n"
      f"android_resource_apk={apk}\n"
      f"android_custom_package={PACKAGE}\n")
