#!/usr/bin/env python3
"""Rewrites the pom's exclude list from the sources that compile: compile all of src/main/java, stubs/ and
the generated R, drop the files with errors, repeat until none is left; then exclude whole folders where
nothing compiles and single files elsewhere. Run from the checkout after the resource step (mvn generate-sources)."""
import collections, os, re, subprocess, sys, tempfile

ROOTS = ['src/main/java', 'stubs', 'target/generated-sources/r']


def sources():
    return {os.path.join(d, f) for r in ROOTS for d, _, fs in os.walk(r) for f in fs if f.endswith('.java')}


def compiling(files, classpath):
    out, args = tempfile.mkdtemp(), tempfile.mktemp()
    left = set(files)
    while True:
        open(args, 'w').write('\n'.join(sorted(left)))
        p = subprocess.run(['javac', '-J-Xmx8g', '-proc:none', '-nowarn', '-XDshould-stop.ifError=FLOW', '-Xmaxerrs',
                            '1000000', '-encoding', 'UTF-8', '-d', out, '-cp', classpath, '-sourcepath', out, '@' + args],
                           capture_output=True, text=True)
        bad = {os.path.relpath(m.group(1)) for m in re.finditer(r'^(\S+\.java):\d+: error', p.stderr, re.M)}
        print(f'{len(left)} files, {len(bad)} with errors', file=sys.stderr)
        if not bad:
            return left
        left -= bad


def relative(path):
    return next(path[len(r) + 1:] for r in ROOTS if path.startswith(r + '/'))


def patterns(files, included):
    state = collections.defaultdict(bool)
    for f in files:
        state[relative(f)] |= f in included
    kept = {k for k, v in state.items() if v}
    kept_dirs = {os.path.dirname(k) for k in kept}
    for d in list(kept_dirs):
        while d:
            d = os.path.dirname(d)
            kept_dirs.add(d)
    result = set()
    for k in (k for k, v in state.items() if not v):
        top, d = None, os.path.dirname(k)
        while d and d not in kept_dirs:
            top, d = d, os.path.dirname(d)
        if top:
            result.add(top + '/**')
        else:
            d = os.path.dirname(k)
            result.add(k if any(os.path.dirname(x) == d for x in kept) else d + '/*.java')
    return sorted(result)


def main():
    classpath = subprocess.run(['mvn', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=/dev/stdout'],
                               capture_output=True, text=True, check=True).stdout.strip()
    files = sources()
    lines = ''.join(f'                        <exclude>{p}</exclude>\n' for p in patterns(files, compiling(files, classpath)))
    pom = open('pom.xml').read()
    pom = re.sub(r'(<!-- EXCLUDES:BEGIN -->\n).*?(\s*<!-- EXCLUDES:END -->)', lambda m: m.group(1) + lines.rstrip('\n') + m.group(2),
                 pom, flags=re.S)
    open('pom.xml', 'w').write(pom)


if __name__ == '__main__':
    main()
