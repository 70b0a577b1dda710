#!/usr/bin/env python3
"""Build step run by Maven (antrun, generate-sources) before kapt and the compilers.

1. Puts the classes of every AAR on the class path: main AARs into target/classes, test-only
   AARs into target/test-classes.
2. Builds the resources with Debian's aapt 10: the app's res, pinned to the committed R.java's
   ids through a generated public.xml, plus each AAR's res (filtered for what aapt 10 refuses).
   The library R classes land in target/generated-sources/r; aapt's own app R.java is compared
   with the committed one and dropped.
3. Tells Robolectric where the manifest and the resource table are.
4. Copies kapt's input (the Kotlin sources and the Java that Room and Dagger must see).
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, 'target')
SRC = os.path.join(BASE, 'src', 'main', 'java')
RES = os.path.join(BASE, 'src', 'main', 'res')
MANIFEST = os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml')
APP_R = os.path.join(SRC, 'com', 'evlalia', 'app', 'R.java')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
# android:lStar is newer than the API 29 framework aapt reads; its id as in android-all's android.R$attr.
NEWER_ATTRS = {'lStar': 0x01010647}


def unpack_classes(aar, dest):
    with zipfile.ZipFile(aar) as z:
        jars = [n for n in z.namelist() if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]
        for name in jars:
            with z.open(name) as f, zipfile.ZipFile(f) as inner:
                for entry in inner.namelist():
                    if entry.endswith('/') or entry in ('META-INF/MANIFEST.MF',) or \
                            entry.endswith('module-info.class') or entry.startswith('META-INF/versions/'):
                        continue
                    out = os.path.join(dest, entry)
                    os.makedirs(os.path.dirname(out), exist_ok=True)
                    with open(out, 'wb') as o:
                        o.write(inner.read(entry))


def framework_attrs():
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], check=True,
                         capture_output=True, text=True).stdout
    return set(re.findall(r'spec resource 0x[0-9a-f]+ android:attr/(\w+)', out))


def filter_res(aar, dest, known, dropped):
    """Extracts an AAR's res/ into dest in a form aapt 10 accepts; returns its package or None."""
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        rtxt = z.read('R.txt').decode() if 'R.txt' in names else ''
        package = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode()).group(1)
        for name in names:
            if not name.startswith('res/') or name.endswith('/'):
                continue
            data = z.read(name)
            if name.endswith('.xml') and '/values' in name:
                text = data.decode('utf-8')
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)

                def styleable(m):
                    body = m.group(2)
                    for attr in re.findall(r'<attr name="android:(\w+)"\s*/>', body):
                        if attr not in known:
                            dropped.setdefault(m.group(1), set()).add(attr)
                            body = re.sub(r'\s*<attr name="android:%s"\s*/>' % attr, '', body)
                    return m.group(0).replace(m.group(2), body)
                text = re.sub(r'<declare-styleable name="([^"]+)">(.*?)</declare-styleable>', styleable,
                              text, flags=re.S)
                data = text.encode('utf-8')
            out = os.path.join(dest, name[len('res/'):])
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, 'wb') as o:
                o.write(data)
    return package if rtxt.strip() else None


def read_ids(java):
    """(type, name) -> id of an app R.java."""
    ids, kind = {}, None
    for line in open(java, encoding='utf-8'):
        m = re.search(r'class (\w+) \{', line)
        if m and m.group(1) != 'R':
            kind = m.group(1)
        m = re.search(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+);', line)
        if m:
            ids[(kind, m.group(1))] = int(m.group(2), 16)
    return ids


def defined_resources():
    """(type, R field name) of the resources under src/main/res."""
    found = set()
    for folder in os.listdir(RES):
        kind = folder.split('-')[0]
        for f in os.listdir(os.path.join(RES, folder)):
            path = os.path.join(RES, folder, f)
            if kind == 'values':
                for t, n in re.findall(r'<(string|style|color|dimen)\s+name="([^"]+)"', open(path, encoding='utf-8').read()):
                    found.add((t, n.replace('.', '_')))
            else:
                found.add((kind, f.split('.')[0]))
    return found


def write_public(dest):
    ids, defined = read_ids(APP_R), defined_resources()
    lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
    for (kind, name), rid in sorted(ids.items(), key=lambda i: i[1]):
        if (kind, name) in defined:
            real = name.replace('_', '.') if kind == 'style' else name
            lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, real, rid))
    lines.append('</resources>')
    os.makedirs(os.path.join(dest, 'values'), exist_ok=True)
    with open(os.path.join(dest, 'values', 'public.xml'), 'w', encoding='utf-8') as f:
        f.write('\n'.join(lines) + '\n')
    return ids, defined


def restore_attrs(java, dropped):
    """Puts the attributes dropped for aapt back into the styleable arrays and index fields."""
    text = open(java, encoding='utf-8').read()
    for styleable, attrs in dropped.items():
        m = re.search(r'public static final int\[\] %s = \{([^}]*)\};' % styleable, text)
        if not m:
            continue
        old = [int(v, 16) for v in re.findall(r'0x[0-9a-fA-F]+', m.group(1))]
        new = sorted(old + [NEWER_ATTRS[a] for a in attrs])
        text = text.replace(m.group(0), 'public static final int[] %s = {\n            %s\n        };'
                            % (styleable, ', '.join('0x%08x' % v for v in new)))

        def reindex(f):
            return '%s = %d;' % (f.group(1), new.index(old[int(f.group(2))]))
        text = re.sub(r'(public static (?:final )?int %s_\w+) = (\d+);' % styleable, reindex, text)
        fields = ''.join('        public static final int %s_android_%s = %d;\n'
                         % (styleable, a, new.index(NEWER_ATTRS[a])) for a in sorted(attrs))
        text = text.replace(m.group(0).split(' = ')[0], fields + '        ' + m.group(0).split(' = ')[0].strip(), 1)
    with open(java, 'w', encoding='utf-8') as f:
        f.write(text)


def main():
    classes = os.path.join(TARGET, 'classes')
    test_classes = os.path.join(TARGET, 'test-classes')
    main_aars = sorted(os.listdir(os.path.join(TARGET, 'aars', 'main')))
    test_aars = [a for a in sorted(os.listdir(os.path.join(TARGET, 'aars', 'test'))) if a not in main_aars]
    for aar in main_aars:
        unpack_classes(os.path.join(TARGET, 'aars', 'main', aar), classes)
    for aar in test_aars:
        unpack_classes(os.path.join(TARGET, 'aars', 'test', aar), test_classes)
    # A factory left by an earlier build would make Dagger skip generating it.
    shutil.rmtree(os.path.join(classes, 'com', 'evlalia'), ignore_errors=True)

    known, dropped, packages, res_dirs = framework_attrs(), {}, [], []
    res_root = os.path.join(TARGET, 'aar-res')
    shutil.rmtree(res_root, ignore_errors=True)
    for aar in main_aars:
        dest = os.path.join(res_root, aar[:-len('.aar')])
        package = filter_res(os.path.join(TARGET, 'aars', 'main', aar), dest, known, dropped)
        if os.path.isdir(dest):
            res_dirs.append(dest)
        if package and package not in packages:
            packages.append(package)

    public = os.path.join(TARGET, 'public-res')
    ids, defined = write_public(public)
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST, '-S', public, '-S', RES]
    for d in res_dirs:
        cmd += ['-S', d]
    cmd += ['-I', FRAMEWORK, '-J', gen, '--extra-packages', ':'.join(packages),
            '-F', os.path.join(TARGET, 'resources.ap_')]
    subprocess.run(cmd, check=True)

    generated = os.path.join(gen, 'com', 'evlalia', 'app', 'R.java')
    made = read_ids(generated)
    wrong = [k for k in defined if k in ids and made.get(k) != ids[k]]
    if wrong:
        sys.exit('aapt ids differ from R.java for %s' % wrong)
    os.remove(generated)
    for root, _, files in os.walk(gen):
        for f in files:
            restore_attrs(os.path.join(root, f), dropped)

    config = os.path.join(test_classes, 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.evlalia.app\n'
                % (MANIFEST, os.path.join(TARGET, 'resources.ap_')))

    kapt = os.path.join(TARGET, 'kapt-input')
    shutil.rmtree(kapt, ignore_errors=True)
    for root, _, files in os.walk(SRC):
        for f in files:
            if f.endswith('.kt') or f == 'R.java' or f.startswith('Hilt_') or \
                    f == 'NavigationViewModel_HiltModules.java' or \
                    (f.endswith('_Factory.java') and not f.endswith('_KeyModule_ProvideFactory.java')):
                out = os.path.join(kapt, os.path.relpath(os.path.join(root, f), SRC))
                os.makedirs(os.path.dirname(out), exist_ok=True)
                shutil.copy(os.path.join(root, f), out)


if __name__ == '__main__':
    main()
