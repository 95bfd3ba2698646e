#!/usr/bin/env python3
"""Writes the app's resources (src/main/res, less res/layout*/) for every resource the code names, and the
missing id-holder classes.

Sources: R.<type>.<name> references in all of src/main/java (library R packages aside), the fields of the
holder classes the code imports but the tree lacks (Holder.field: type from the holder's name or the call
it is passed to), and the hard-coded ids (0x7f...) in the tree's holder classes, pinned in values/public.xml
to their values (type from the type byte, aapt2 order; name: the field name as written).
Each resource in its plainest form: strings say their name (format strings keep the callers' argument
count), plain colours and dimensions, styles on MaterialComponents/AppCompat parents, attrs in the formats
the views read, a small one-shape PNG per drawable, minimal anim/animator/raw/menu files.
Layouts are written by tools/LayoutGen.py; a layout the code names that res/layout* lacks gets an alias
(values/layout_fallbacks.xml) so that R holds it. Run it again after res/layout* changes.

usage: python3 tools/ResGen.py   (at the repository root, after a build has unpacked target/aar)
"""
import glob, os, re, struct, sys, zlib, hashlib, shutil, collections

SRC, RES = 'src/main/java', 'src/main/res'
APP_R = 'com.jaltatia.ipc'
TYPE_BY_BYTE = {1: 'anim', 2: 'animator', 3: 'array', 4: 'attr', 5: 'bool', 6: 'color', 7: 'dimen', 8: 'drawable',
                9: 'id', 0xa: 'integer', 0xb: 'interpolator', 0xc: 'layout', 0xd: 'menu', 0xe: 'plurals',
                0xf: 'raw', 0x10: 'string', 0x11: 'style', 0x12: 'xml'}
HOLDER_TYPES = [('Styleable', 'styleable'), ('Layout', 'layout'), ('Drawable', 'drawable'), ('Icon', 'drawable'), ('Image', 'drawable'),
                ('Color', 'color'), ('Styleable', 'styleable'), ('Dimen', 'dimen'), ('String', 'string'), ('Text', 'string'),
                ('Style', 'style'), ('Theme', 'style'), ('Anim', 'anim'), ('Array', 'array'), ('Attr', 'attr'),
                ('Raw', 'raw'), ('Integer', 'integer'), ('Menu', 'menu'), ('Font', 'font'), ('Xml', 'xml'),
                ('View', 'id'), ('Id', 'id')]
CALL_TYPES = [(r'getString|setText|getText|setTitle|showToast|setHint', 'string'), (r'findViewById|requireViewById|findChildViewById', 'id'), (r'replace', 'id'),
              (r'getColor|getColorStateList|setTextColor|setBackgroundColor', 'color'),
              (r'inflate|setContentView', 'layout'),
              (r'getDrawable|setImageResource|setBackgroundResource|setImageDrawable|updateLeftImage', 'drawable'),
              (r'getDimension\w*', 'dimen'), (r'loadAnimation', 'anim'), (r'getStringArray|getIntArray', 'array')]
KEYWORDS = set('abstract assert boolean break byte case catch char class const continue default do double else enum '
               'extends final finally float for goto if implements import instanceof int interface long native new '
               'package private protected public return short static strictfp super switch synchronized this throw '
               'throws transient try void volatile while true false null fun val var object is in as typealias when'.split())
# holder fields that name, under another name, a resource the code sets: (type, field) -> the resource's name
JOINED = {('id', 'titleBarRightText'): 'title_bar_right_tv',     # the title bars' right text view
          ('layout', 'k'): 'deposit_device_list_item',     # the deposit list item, as the other deposit lists pass it
          # (holder, type, field): one holder's field only. LayoutRes.tabPager is the NVR speaker screen's tabs under a
          # title bar (a ConstraintLayout), not the discover tab's tab pager (a LinearLayout) that res.LayoutIds names
          ('LayoutRes', 'layout', 'tabPager'): 'tab_pager_titled',
          # res.LayoutIds' fields whose bindings cast the root to another type than the other holders' bindings do
          ('LayoutIds', 'layout', 'detail'): 'detailLinear', ('LayoutIds', 'layout', 'editText'): 'editTextLinear',
          ('LayoutIds', 'layout', 'title_frame'): 'title_frame_constraint', ('LayoutIds', 'layout', 'refreshList'): 'refreshListFiltered',
          ('LayoutIds', 'layout', 'titleRecycler'): 'titleRecyclerConstraint', ('LayoutIds', 'layout', 'videoPlayer'): 'videoPlayerConstraint',
          ('LayoutIds', 'layout', 'action_panel'): 'action_panel_constraint', ('LayoutIds', 'layout', 'listScreen'): 'listScreenRelative',
          ('LayoutIds', 'layout', 'setting_list'): 'setting_list_linear', ('LayoutIds', 'layout', 'swipe_refresh'): 'swipe_refresh_linear',
          ('LayoutIds', 'layout', 'switch_settings'): 'switch_settings_constraint', ('LayoutIds', 'layout', 'volumeSettings'): 'volumeSettingsLinear',
          # app.devicedetail.LayoutIds2's and app.res.ids4.LayoutRes' fields whose bindings cast the root to another type than
          # the other holders' bindings of that layout name do (a binding of one holder's field that casts it otherwise than
          # the rest inflates a field of its own: res.LayoutIds.detailPanelRelative, editTextFrame ...; the tree's own holders
          # app.deviceadd.LayoutIds and app.res.ResourceIds2, which ResGen only adds fields to, name theirs apart in place)
          ('LayoutIds2', 'layout', 'container'): 'containerLinear', ('LayoutIds2', 'layout', 'detail_panel'): 'detail_panel_linear',
          ('LayoutIds2', 'layout', 'imageRecycler'): 'imageRecyclerLinear', ('LayoutRes', 'layout', 'recyclerTitle'): 'recyclerTitleConstraint',
          ('LayoutRes', 'layout', 'settingsList'): 'settingsListConstraint', ('LayoutRes', 'layout', 'title_list'): 'title_list_relative',
          ('LayoutRes', 'layout', 'title_text'): 'title_text_linear',
          # app.res.ids4.LayoutRes.deviceDetail is the account page's rows (binding6.DeviceDetailBinding, a LinearLayout);
          # app.deviceadd.LayoutIds.deviceDetail stays the 4G camera prepare screen's (binding5, a ConstraintLayout)
          ('LayoutRes', 'layout', 'deviceDetail'): 'deviceDetailLinear',
          # IPCSettingFragment's click dispatch tests obfuscated ids whose rows it binds under named ids (each row's init
          # is followed by its handler in the trace order; jE, pq, Sq, Or and QF open the pages of the ObvaZo, doorbell,
          # power mode, client record and voice command rows): one resource each, so the clicks reach their handlers
          ('ViewIds', 'id', 'py'): 'msg_push_item', ('ViewIds', 'id', 'Iw'): 'alarm_item',
          ('ViewIds', 'id', 'tE'): 'target_track_item', ('ViewIds', 'id', 'rF'): 'videoMsgItem',
          ('ViewIds', 'id', 'Rv'): 'greeterItem', ('ViewIds', 'id', 'GA'): 'ai_plug_upgrade_item',
          ('ViewIds', 'id', 'jE'): 'obvaZoItem', ('ViewIds', 'id', 'pq'): 'item_doorbell2', ('ViewIds', 'id', 'Sq'): 'power_mode_item',
          ('ViewIds', 'id', 'Or'): 'client_record_item', ('ViewIds', 'id', 'QF'): 'item_audio_command',
          # its switch dispatch: the switch each handler flips is the one the row shows (heat map, PIR LED, motion alarm, push)
          ('ViewIds', 'id', 'pw'): 'heatMapItem', ('ViewIds', 'id', 'DA'): 'itemAudio', ('ViewIds', 'id', 'Ru'): 'itemExposeOptimize', ('ViewIds', 'id', 'zr'): 'msg_push_item',
          # more rows whose handler is the page's own opener for that row's job (share, AI analysis, power supply
          # time, push plan/way/interval, fish-eye, panel brightness, solar controller, battery, call record)
          ('ViewIds', 'id', 'Et'): 'share_item', ('ViewIds', 'id', 'NA'): 'ai_analysis_item', ('ViewIds', 'id', 'cB'): 'item_alarm_schedule',
          ('ViewIds', 'id', 'fq'): 'msg_push_plan_item', ('ViewIds', 'id', 'bB'): 'msg_push_type_item',
          ('ViewIds', 'id', 'EC'): 'msg_push_limit_item', ('ViewIds', 'id', 'Vr'): 'fishEyeItem', ('ViewIds', 'id', 'fA'): 'panelItem',
          ('ViewIds', 'id', 'Ou'): 'item_msg_push', ('ViewIds', 'id', 'Yu'): 'item_low_power', ('ViewIds', 'id', 'sv'): 'itemPrivacy',
          # and the rows whose page (BaseModifyDeviceSettingInfoFragment's tag) their opener starts
          ('ViewIds', 'id', 'Rt'): 'device_pwd_item', ('ViewIds', 'id', 'Ar'): 'application_market_item', ('ViewIds', 'id', 'ry'): 'offlineAlarmItem',
          ('ViewIds', 'id', 'oy'): 'gestureRecognitionItem', ('ViewIds', 'id', 'Vy'): 'firstSettingItem', ('ViewIds', 'id', 'Du'): 'voiceMessageItem',
          ('ViewIds', 'id', 'Tu'): 'disassembleDetItem', ('ViewIds', 'id', 'Pu'): 'itemQuaternary', ('ViewIds', 'id', 'Rz'): 'item_real_time_alarm_record',
          ('ViewIds', 'id', 'lq'): 'wifiItem', ('ViewIds', 'id', 'Dv'): 'itemOther', ('ViewIds', 'id', 'zq'): 'itemAudio', ('ViewIds', 'id', 'Wt'): 'itemNightVision2',
          # the two rows the host activity opens, as NVRSettingFragment's rows call it: cloud storage, re-onboarding
          ('ViewIds', 'id', 'hs'): 'cloud_storage_item', ('ViewIds', 'id', 'uG'): 'reonboardItem',
          # the switch toggleCloudFeature flips (getCalibrationItem's switch, the doorbell calling state)
          ('ViewIds', 'id', 'Tq'): 'calibrationItem',
          # the switch toggleFeature flips: the channel's people ROI (siren) switch that initPeopleRoiItem draws
          ('ViewIds', 'id', 'eA'): 'people_roi_item',
          # the back image that uifoundation's TitleBar.updateLeftImage sets, which the device-add pages (and the others
          # importing app.deviceadd.IdRes, all on that TitleBar) compare under these names (DeviceAddFullActivity: "reaches
          # onClick as fragment_back")
          **{('IdRes', 'id', f): 'title_bar_left_back_iv' for f in ('title_bar_left_iv', 'fragment_back',
                                                                    'device_setting_titlebar_back', 'title_bar_left_btn')},
          # the family page's home popup (TwoTextBinding) compared under these names: the first text is hidden for the
          # account's own home (no delete), the second is the rename
          ('IdRes', 'id', 'homeDeleteButton'): 'twoTextFirst', ('IdRes', 'id', 'homeEditButton'): 'twoTextSecond',
          # the back image (uifoundation TitleBar.updateLeftImage) as the settings' device info page compares it
          ('ViewIds', 'id', 'action_item_iv_left'): 'title_bar_left_back_iv'}


def joined(cls, t, f):
    return JOINED.get((cls, t, f), JOINED.get((t, f), f))


GEN_VALUES = ['strings', 'colors', 'dimens', 'ids', 'integers', 'arrays', 'styles', 'attrs', 'drawables', 'layout_fallbacks', 'aliases', 'public']
report = []
MARK = '/** Resource ids of the app, by the names the callers use. */'


def note(msg):
    report.append(msg)


def sources():
    out = {}
    for root, _, fs in os.walk(SRC):
        for f in fs:
            if f.endswith(('.java', '.kt')):
                p = os.path.join(root, f)
                text = open(p, encoding='utf-8', errors='replace').read()
                if MARK not in text:
                    out[p] = text
    return out


def library_resources():
    """(type, name) of every resource the AARs define; the AARs' R packages"""
    have, pkgs = set(), set()
    for aar in glob.glob('target/aar/*/'):
        m = re.search(r'package="([^"]+)"', open(aar + 'AndroidManifest.xml').read()) if os.path.exists(aar + 'AndroidManifest.xml') else None
        if m:
            pkgs.add(m.group(1))
        for f in glob.glob(aar + 'res/*/*'):
            d = os.path.basename(os.path.dirname(f)).split('-')[0]
            if d != 'values':
                have.add((d, os.path.basename(f).split('.')[0]))
            if f.endswith('.xml'):
                text = open(f, encoding='utf-8', errors='replace').read()
                have.update(('id', i) for i in re.findall(r'@\+id/(\w+)', text))
                if d == 'values':
                    for tag, at, name in re.findall(r'<(\w[\w-]*)\s([^>]*?)\bname="([\w.]+)"', text):
                        typ = re.search(r'type="(\w+)"', at)
                        t = typ.group(1) if typ else {'declare-styleable': 'styleable', 'string-array': 'array', 'integer-array': 'array',
                                    'item': 'id'}.get(tag, tag)
                        have.add((t, name.replace('.', '_')))
    if not pkgs:
        sys.exit('ResGen: run a build first (target/aar holds the unpacked libraries)')
    return have, pkgs


# ---- what the code names ----
R_USE = re.compile(r'(?<![\w.])((?:[a-z]\w*\.)*)R\.(\w+)\.(\w+)')
R_IMPORT = re.compile(r'^\s*import\s+([\w.]+)\.R\b', re.M)
PKG = re.compile(r'^\s*package\s+([\w.]+)', re.M)
IMPORT = re.compile(r'^(\s*import\s+)([\w.]+)\.(\w+)((?:\s+as\s+\w+)?\s*;?\s*)$', re.M)
R_TYPES = ['anim', 'animator', 'array', 'attr', 'bool', 'color', 'dimen', 'drawable', 'font', 'id', 'integer', 'interpolator',
           'layout', 'menu', 'mipmap', 'plurals', 'raw', 'string', 'style', 'styleable', 'transition', 'xml']
NUM = r'(0x7[fF][0-9a-fA-F]{6}|21[34]\d{7})\b'


def r_refs(src, libpkgs):
    refs = collections.defaultdict(set)
    for p, s in src.items():
        libimp = any(i in libpkgs or i == 'android' for i in R_IMPORT.findall(s))
        for m in R_USE.finditer(s):
            q = m.group(1)[:-1]
            if (q and (q in libpkgs or q == 'android')) or (not q and libimp):
                continue
            refs[m.group(2)].add(m.group(3))
    return refs


def holder_numbers(src):
    """(value, name, path) of each hard-coded resource id; name None for a bare number"""
    out = []
    for p in sorted(src):
        s = src[p]
        named = set()
        for m in re.finditer(r'\b([A-Za-z_]\w*)\s*(?::\s*Int\s*)?=\s*' + NUM, s):
            v = int(m.group(2), 0)
            if 0x7f010000 <= v < 0x7f130000:
                out.append((v, m.group(1), p))
                named.add(m.start(2))
        for m in re.finditer(r'(?<![\w.])' + NUM, s):
            v = int(m.group(1), 0)
            if 0x7f010000 <= v < 0x7f130000 and m.start(1) not in named:
                out.append((v, None, p))
    return out


def holder_type(cls):
    for k, t in HOLDER_TYPES:
        if k in cls:
            return t
    return None


def field_refs(cls, text):
    """(field, resource type from the call it is passed to, or None) for each `cls.field` in text,
    the holder named plainly, fully qualified or as a call's first or second argument"""
    for m in re.finditer(r'(\w*)\s*(?:<[^>()]*>)?\(\s*(?:(?!' + cls + r'\.)[\w.]+\s*,\s*)?(?:[a-z]\w*\.)*' + cls +
                         r'\.(\w+)\b|(?<![\w])' + cls + r'\.(\w+)\b', text):
        f, call = (m.group(2), m.group(1)) if m.group(2) else (m.group(3), '')
        yield f, next((ct for pat, ct in CALL_TYPES if call and re.fullmatch(pat, call)), None)
    # a field a binding stores in its view id variable before the lookup (`id = Holder.field;`, `(i = Holder.field)`)
    for m in re.finditer(r'(?<![\w.])id\s*=\s*(?:[a-z]\w*\.)*' + cls + r'\.(\w+)\s*;', text):
        yield m.group(1), 'id'
    if re.search(r'\bfindChildViewById\(\s*\w+\s*,\s*\(?i\b', text):
        for m in re.finditer(r'(?<![\w.])i\s*=\s*(?:[a-z]\w*\.)*' + cls + r'\.(\w+)\b', text):
            yield m.group(1), 'id'
    # a field an icon getter returns (`fun getProductIcon(..): Int { .. return Holder.x` or `-> Holder.x`): a drawable
    for m in re.finditer(r'\bfun\s+get\w*Icon\s*\([^)]*\)\s*:\s*Int\s*\{', text):
        body = text[m.end():m.end() + 2000]
        body = body[:re.search(r'\bfun\s|$', body).start()]
        for f in re.findall(r'(?:\breturn\s+|->\s*)(?:[a-z]\w*\.)*' + cls + r'\.(\w+)\b', body):
            yield f, 'drawable'
    # a field stored in a layout id variable, or returned by a layout id getter
    for m in re.finditer(r'(?<![\w.])layout(?:Id|Res|ResId)\s*(?::\s*Int\s*)?=\s*(?:[a-z]\w*\.)*' + cls + r'\.(\w+)\b|'
                         r'get(?:\w*LayoutResI[dD]|LayoutId)\s*\(\s*\)[^{}]*\{\s*return\s+(?:[a-z]\w*\.)*' + cls + r'\.(\w+)\b', text):
        yield m.group(1) or m.group(2), 'layout'


def unalias(text, cls):
    """a Kotlin file's text with the holder imported under another name (`import v7.Ids as S`) named as cls"""
    for a in re.findall(r'^\s*import\s+[\w.]+\.' + cls + r'\s+as\s+(\w+)', text, re.M):
        text = re.sub(r'(?<![\w.])' + a + r'\.', cls + '.', text)
    return text


def missing_holders(src, declared):
    """simple name -> {home package, importers, fields: {field: type}}"""
    imps = collections.defaultdict(list)
    for p, s in src.items():
        for m in IMPORT.finditer(s):
            fq = m.group(2) + '.' + m.group(3)
            cls = m.group(3)
            if fq in declared or not cls[0].isupper() or m.group(2).split('.')[-1][0].isupper() \
                    or m.group(2).startswith(('android', 'kotlin', 'java')) or (m.group(2).startswith('com.') and not m.group(2).startswith('com.jaltatia.')):
                continue
            if re.search(r'(Ids?|Res|ResIds|Resources?|Attrs|Colors|Layouts|Drawables|Strings|Dimens)\d*$', cls) and cls != 'R' and \
                    (holder_type(cls) or re.search(r'(?<![\w.])' + cls + r'\.(' + '|'.join(R_TYPES) + r')\.\w', s)):
                imps[cls].append((m.group(2), p))
    for p, s in src.items():   # holders of the file's own package, named with no import
        pk = PKG.search(s)
        code = re.sub(r'//[^\n]*|/\*.*?\*/', '', s, flags=re.S)
        for cls in sorted(set(re.findall(r'(?<![\w.])([A-Z]\w*)\.\w', code))):
            if pk and holder_type(cls) and re.search(r'(Ids?|Res|ResIds|Resources?|Attrs|Colors|Layouts|Drawables|Strings|Dimens)\d*$', cls) and \
                    (pk.group(1) + '.' + cls) not in declared and (pk.group(1), p) not in imps.get(cls, ()) and \
                    not re.search(r'^\s*import\s+[\w.]+\.' + cls + r'\b', s, re.M) and \
                    not re.search(r'\b(?:class|interface|object|enum)\s+' + cls + r'\b', s):
                imps[cls].append((pk.group(1), p))
    for p, s in src.items():   # fully qualified references with no import
        for m in re.finditer(r'(?<![\w.])((?:[a-z]\w*\.)+)([A-Z]\w*)\.\w+', s):
            pk, cls = m.group(1)[:-1], m.group(2)
            if (pk + '.' + cls) not in declared and cls in imps and (pk, p) not in imps[cls] and \
                    not pk.startswith(('android', 'kotlin', 'java', 'com.google', 'androidx')):
                imps[cls].append((pk, p))
    out = {}
    for cls, lst in imps.items():
        texts = {p: unalias(src[p], cls) for _, p in lst}
        if not any(re.search(r'(?<![\w.])' + cls + r'\.(?:\w+\b(?!\s*[(.])|(?:' + '|'.join(R_TYPES) + r')\.\w)', t) for t in texts.values()):
            continue   # a class whose members are only called: no id holder
        count = collections.Counter(pk for pk, _ in lst)
        home = max(count, key=lambda k: (count[k], -sorted(count).index(k)))
        fields, typed = {}, set()
        for _, p in lst:
            for f, t in field_refs(cls, texts[p]):
                if f in ('class', 'Companion', 'INSTANCE') or f in R_TYPES:
                    continue
                if holder_type(cls) == 'styleable':     # attribute arrays and indices, whatever getter reads them
                    t = 'styleable'
                if (t or f not in fields) and not (t == 'id' and (f, 'layout') in typed):
                    fields[f] = t or fields.get(f) or holder_type(cls)
                if t:
                    typed.add((f, t))   # a field one caller inflates stays a layout where another looks it up as a view
        nested = set()
        for _, p in lst:
            nested |= {(t, n) for t, n in re.findall(r'(?<![\w.])' + cls + r'\.(' + '|'.join(R_TYPES) + r')\.(\w+)', src[p])}
        out[cls] = {'home': home, 'importers': lst, 'fields': fields, 'nested': nested}
    return out


def missing_members(src, nums):
    """holder classes in the tree (Java files with hard-coded ids): {path: {field: type}} for the fields
    their callers name and they lack; type from the call, else from the holder's own ids"""
    bytype = collections.defaultdict(collections.Counter)
    for v, _, p in nums:
        bytype[p][TYPE_BY_BYTE.get((v >> 16) & 0xff)] += 1
    out = {}
    for hp in bytype:
        if not hp.endswith('.java'):
            continue
        cls = os.path.basename(hp)[:-5]
        text = src[hp]
        pk = PKG.search(text)
        fq = (pk.group(1) + '.' if pk else '') + cls
        # a field added by an earlier run (`f = <app>.R.<type>.f;`) is typed again from today's callers
        added = dict(re.findall(r'\b(\w+) = ' + re.escape(APP_R) + r'\.R\.(\w+)\.\1;', text))
        have = set(re.findall(r'\b(\w+)\s*[=,;]', text)) - set(added)
        own_t = bytype[hp].most_common(1)[0][0]
        miss = {}
        for p, s in src.items():
            if p == hp or not (re.search(r'^\s*import\s+' + re.escape(fq) + r'\s*;?\s*$', s, re.M) or fq + '.' in s or
                               (PKG.search(s) and pk and PKG.search(s).group(1) == pk.group(1) and
                                not re.search(r'^\s*import\s+[\w.]+\.' + cls + r'\s*;?\s*$', s, re.M))):
                continue
            for f, t in field_refs(cls, s):
                if f in have or f in KEYWORDS or f in ('class', 'Companion', 'INSTANCE') or f in R_TYPES or not f[0].isalpha():
                    continue
                if t or f not in miss:
                    miss[f] = t or miss.get(f) or own_t
        miss = {f: t for f, t in miss.items() if added.get(f) != t}
        if miss:
            out[hp] = miss
    return out


def declared_classes(src):
    d = set()
    for p, s in src.items():
        m = PKG.search(s)
        pk = m.group(1) if m else ''
        for n in re.findall(r'^(?:[\w@]+\s+)*(?:class|interface|object|enum)\s+(\w+)', s, re.M):
            d.add(pk + '.' + n)
    return d


def format_args(src):
    """string name -> number of format arguments its callers pass"""
    n = collections.Counter()
    for s in src.values():
        for m in re.finditer(r'(?:getString|\bformat)\(\s*(?:[\w.]+\s*,\s*)?(?:[\w.]*\.)?(?:R\.string|[A-Z]\w*(?:Res|Ids?|Resources|ResIds))\.(\w+)\s*,', s):
            i, depth, commas = m.end(), 1, 1
            a = re.compile(r'\s*new Object\[\]\s*\{').match(s, i)
            if a:   # the arguments handed as one array: each of its values is one
                i = a.end()
            while i < len(s) and depth:
                c = s[i]
                if c in '([{':
                    depth += 1
                elif c in ')]}':
                    depth -= 1
                elif c == ',' and depth == 1:
                    commas += 1
                elif c == '"':
                    j = s.find('"', i + 1)
                    i = j if j > 0 else i
                i += 1
            n[m.group(1)] = max(n[m.group(1)], commas)
    return n


def date_patterns(src):
    """string names whose text the callers hand straight to a date format as its pattern"""
    names = set()
    for s in src.values():
        for m in re.finditer(r'(?:SimpleDateFormat|DateFormat)\w*\(\s*[\w.()]*?getString\(\s*(?:if\s*\([^)]*\)\s*)?[\w.]*?\.(\w+)(?![\w.])(?:\s+else\s+[\w.]*?\.(\w+)(?![\w.]))?', s):
            names.update(n for n in m.groups() if n)
        # the pattern's string id picked into a local first: val x = if (...) R.string.a else R.string.b
        for m in re.finditer(r'val (\w+) = if \(.*?\) [\w.]*?\.(\w+) else [\w.]*?\.(\w+)\n', s):
            if re.search(r'DateFormat\w*\(\s*[\w.()]*?getString\(\s*%s\s*\)' % m.group(1), s):
                names.update(m.groups()[1:])
    return names


# ---- plain forms ----
def words(name):
    w = re.sub(r'([a-z0-9])([A-Z])', r'\1 \2', name).replace('_', ' ').split()
    s = ' '.join(w).lower().strip()
    return (s[:1].upper() + s[1:]) if s else name


def esc(s):
    return s.replace('&', '&amp;').replace('<', '&lt;').replace("'", "\\'").replace('"', '\\"')


def hue_rgb(name, light=False):
    h = int(hashlib.md5(name.encode()).hexdigest()[:6], 16)
    hue, (lo, hi) = (h % 360) / 60.0, ((0xc0, 0xf0) if light else (0x30, 0xc0))
    x = 1 - abs(hue % 2 - 1)
    r, g, b = [(1, x, 0), (x, 1, 0), (0, 1, x), (0, x, 1), (x, 0, 1), (1, 0, x)][int(hue) % 6]
    return tuple(int(lo + (hi - lo) * c) for c in (r, g, b))


STATE_COLOURS = [('disable', (0xbd, 0xbd, 0xbd)), ('unable', (0xbd, 0xbd, 0xbd)), ('gray', (0x9e, 0x9e, 0x9e)),
                 ('grey', (0x9e, 0x9e, 0x9e)), ('press', (0x0d, 0x47, 0xa1)), ('select', (0x19, 0x76, 0xd2)),
                 ('check', (0x2e, 0x7d, 0x32)), ('_on', (0x43, 0xa0, 0x47)), ('_off', (0x75, 0x75, 0x75)),
                 ('normal', (0x42, 0x85, 0xf4)), ('white', (0xff, 0xff, 0xff)), ('black', (0, 0, 0)),
                 ('red', (0xe5, 0x39, 0x35)), ('green', (0x43, 0xa0, 0x47)), ('blue', (0x1e, 0x88, 0xe5)),
                 ('orange', (0xfb, 0x8c, 0x00)), ('yellow', (0xfd, 0xd8, 0x35)), ('error', (0xe5, 0x39, 0x35)),
                 ('warn', (0xfb, 0x8c, 0x00))]


HUES = [('red', (0xe5, 0x39, 0x35)), ('green', (0x43, 0xa0, 0x47)), ('blue', (0x1e, 0x88, 0xe5)), ('orange', (0xfb, 0x8c, 0x00)),
        ('yellow', (0xfd, 0xd8, 0x35)), ('gold', (0xc9, 0x9a, 0x06)), ('cyan', (0x00, 0xac, 0xc1)), ('purple', (0x8e, 0x24, 0xaa)),
        ('indigo', (0x39, 0x49, 0xab)), ('pink', (0xd8, 0x1b, 0x60))]


def colour(name):
    n = name.lower()
    if 'transparent' in n:
        return '#00000000'
    if 'text' in n or 'font' in n:
        return '#FF212121' if not ('white' in n or 'light' in n) else '#FFFFFFFF'
    w = set(words(name).lower().split())
    hue = next((rgb for k, rgb in HUES if k in w), None)
    if hue and w & {'normal', 'selected'}:   # a colour family's states: the hue, lighter for light, darker when selected
        hue = tuple((c + 255) // 2 if 'light' in w else c for c in hue)
        return '#FF%02X%02X%02X' % tuple(c * 7 // 10 if 'selected' in w else c for c in hue)
    for k, rgb in STATE_COLOURS:
        if k in n:
            return '#FF%02X%02X%02X' % rgb
    if 'bg' in n or 'background' in n:
        return '#FF%02X%02X%02X' % hue_rgb(name, True)
    return '#FF%02X%02X%02X' % hue_rgb(name)


def dimen(name):
    n = name.lower()
    m = re.search(r'(\d+(?:_\d+)?)(?:dp|sp|px)?$', n) or re.search(r'(?:dp|sp|px)_?(\d+)', n)
    v = m.group(1).replace('_', '.') if m else None
    unit = 'sp' if ('text' in n or 'font' in n or n.endswith('sp') or '_sp' in n) else 'dp'
    return (v or ('14' if unit == 'sp' else '8')) + unit


def png(rgb, size=24, round_=True):
    rows = []
    c = (size - 1) / 2.0
    for y in range(size):
        row = bytearray([0])
        for x in range(size):
            inside = not round_ or (x - c) ** 2 + (y - c) ** 2 <= (size / 2.0) ** 2
            row += bytes(rgb + (255,)) if inside else b'\0\0\0\0'
        rows.append(bytes(row))
    raw = zlib.compress(b''.join(rows), 9)

    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', raw) + chunk(b'IEND', b''))


def wav():
    data = b'\x80' * 800
    return (b'RIFF' + struct.pack('<I', 36 + len(data)) + b'WAVEfmt ' + struct.pack('<IHHIIHH', 16, 1, 1, 8000, 8000, 1, 8)
            + b'data' + struct.pack('<I', len(data)) + data)


ANDROID = 'xmlns:android="http://schemas.android.com/apk/res/android"'


def anim_xml(name):
    n = name.lower()
    if 'rotate' in n or 'loading' in n or 'spin' in n:
        return '<rotate %s android:fromDegrees="0" android:toDegrees="360" android:pivotX="50%%" android:pivotY="50%%" android:duration="1000" android:repeatCount="-1"/>\n' % ANDROID
    if 'out' in n or 'exit' in n or 'hide' in n or 'dismiss' in n:
        return '<alpha %s android:fromAlpha="1" android:toAlpha="0" android:duration="200"/>\n' % ANDROID
    return '<alpha %s android:fromAlpha="0" android:toAlpha="1" android:duration="200"/>\n' % ANDROID


STYLEABLE_CALLS = [(r'getColor|getColorStateList', 'color|reference'), (r'getDimension\w*|getLayoutDimension', 'dimension|reference'),
                   (r'getBoolean', 'boolean|reference'), (r'getInt|getInteger', 'integer|reference'),
                   (r'getFloat|getFraction', 'float|reference'), (r'getString|getText|getNonResourceString', 'string|reference'),
                   (r'getDrawable|getResourceId|getTextArray', 'reference')]


def style_indices(src):
    """index field -> (styleable, attr): a field that a file reads from the TypedArray it obtained with one
    styleable P (`getString(R.styleable.headerText)`, `== Holder.settingPickItemViewText`) is an index of P,
    not an array of its own: its attr is the field's name, less P's name where it starts with it"""
    out = {}
    for s in src.values():
        got = set(re.findall(r'obtainStyledAttributes\([^;]*?\b(?:R\.styleable|\w*Styleable\w*)\.(\w+)\s*[,)]', s))
        if len(got) != 1:
            continue
        p = got.pop()
        for m in re.finditer(r'(?:\.get\w+\(\s*|==\s*)(?:R\.styleable|\w*Styleable\w*)\.(\w+)\b', s):
            f = m.group(1)
            if f == p or f.startswith(p + '_'):
                continue
            a = f[len(p)].lower() + f[len(p) + 1:] if len(f) > len(p) and f.lower().startswith(p.lower()) else f
            out[f] = (p, a)
    return out


def styleables(src, names, indices):
    """styleable name -> {attr: format}; names: every R.styleable field the code names"""
    groups = collections.OrderedDict()
    for f, (p, a) in indices.items():
        if f in names:
            groups.setdefault(p, collections.OrderedDict())[a] = None
    names = [n for n in names if n not in indices]
    parents = [n for n in names if any(o.startswith(n + '_') for o in names if o != n)]
    for n in sorted(names):
        p = max((q for q in parents if n.startswith(q + '_')), key=len, default=None)
        if p is None:
            groups.setdefault(n, collections.OrderedDict())
        else:
            groups.setdefault(p, collections.OrderedDict())[n[len(p) + 1:]] = None
    fmt = {}
    for s in src.values():
        for m in re.finditer(r'\.(\w+)\(\s*(?:R\.styleable|\w*Styleable\w*)\.(\w+)', s):
            f = next((v for k, v in STYLEABLE_CALLS if re.fullmatch(k, m.group(1))), None)
            if f:
                fmt['%s_%s' % indices[m.group(2)] if m.group(2) in indices else m.group(2)] = f
    for p, attrs in groups.items():
        for a in attrs:
            attrs[a] = fmt.get(p + '_' + a)
    return groups


def ttf_path():
    return (glob.glob('/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf') + glob.glob('/usr/share/fonts/truetype/*/*.ttf'))[0]


def write(path, text, binary=False):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb' if binary else 'w') as f:
        f.write(text)


def values_file(name, items):
    write(os.path.join(RES, 'values', name + '.xml'),
          '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + ''.join('    ' + i + '\n' for i in items) + '</resources>\n')


def main():
    src = sources()
    libhave, libpkgs = library_resources()
    refs = r_refs(src, libpkgs)
    declared = declared_classes(src)
    holders = missing_holders(src, declared)
    nums = holder_numbers(src)

    # resource name -> wanted, by type
    want = collections.defaultdict(set)
    for t, ns in refs.items():
        want[t] |= ns
    # the xml files the manifest names (a provider's paths)
    want['xml'] |= set(re.findall(r'"@xml/(\w+)"', open('src/main/AndroidManifest.xml').read()))
    members = missing_members(src, nums)
    for hp, fs in members.items():
        for f, t in fs.items():
            want[t].add(f)
    for cls, h in holders.items():
        for f, t in h['fields'].items():
            want[t or 'id'].add(joined(cls, t or 'id', f))
        for t, n in h['nested']:
            want[t].add(n)

    # pins: value -> (type, name)
    byval = collections.OrderedDict()
    for v, n, p in nums:
        byval.setdefault(v, []).append((n, p))
    pins, taken = {}, {}
    unpinned_anim = []
    for v in sorted(byval):
        t = TYPE_BY_BYTE.get((v >> 16) & 0xff)
        cands = [n for n, _ in byval[v] if n]
        if t is None:
            continue
        if t == 'anim':
            unpinned_anim.append('0x%08x %s' % (v, '/'.join(sorted(set(cands)))))
            continue
        name = next((n for n in cands if n in refs.get(t, ())), cands[0] if cands else '%s_%08x' % (t, v))
        if name in KEYWORDS:
            note('%s 0x%08x: name %s is a keyword, pinned as %s_' % (t, v, name, name))
            name += '_'
        if (t, name) in taken:
            note('%s/%s: 0x%08x and 0x%08x share the name; the second is pinned as %s_%x' % (t, name, taken[(t, name)], v, name, v & 0xffff))
            name = '%s_%x' % (name, v & 0xffff)
        taken[(t, name)] = v
        pins[v] = (t, name)
        want[t].add(name)
    if unpinned_anim:
        note('anim ids at type 0x7f01 stay unpinned (aapt v1 needs 0x01 to be attr or empty): ' + ', '.join(unpinned_anim))

    # layouts: LayoutGen's files and aliases; others get an alias so that R holds them.
    # own: what the project's own (hand-written) values files define is not generated again
    layouts = {os.path.splitext(os.path.basename(f))[0] for f in glob.glob(RES + '/layout*/*.xml')}
    own = set()
    for f in glob.glob(RES + '/values*/*.xml'):
        if os.path.basename(f)[:-4] not in GEN_VALUES:
            text = open(f).read()
            for a, b in re.findall(r'<item[^>]*type="layout"[^>]*name="(\w+)"|<item[^>]*name="(\w+)"[^>]*type="layout"', text):
                layouts.add(a or b)
            for tag, name in re.findall(r'<(string-array|integer-array|array|string|color|dimen|integer|bool)\s[^>]*?\bname="(\w+)"', text):
                own.add(({'string-array': 'array', 'integer-array': 'array'}.get(tag, tag), name))

    # clean previous output (files this script writes)
    for t in ('drawable', 'anim', 'animator', 'raw', 'menu', 'xml', 'font', 'transition', 'interpolator'):
        shutil.rmtree(os.path.join(RES, t), ignore_errors=True)
    for n in GEN_VALUES:
        if os.path.exists(os.path.join(RES, 'values', n + '.xml')):
            os.remove(os.path.join(RES, 'values', n + '.xml'))

    def need(t):
        return sorted(n for n in want.get(t, ()) if (t, n) not in own and ((t, n) not in libhave or (t, n) in {(a, b) for a, b in pins.values()}))

    fmts, dates = format_args(src), date_patterns(src)
    strings = ['<string name="app_name">IPC</string>']
    for n in need('string'):
        if n == 'app_name':
            continue
        k = fmts.get(n, 0)
        # a date pattern: the name quoted as literal text, then the date and time
        text = esc("'%s' yyyy-MM-dd HH:mm:ss" % words(n) if n in dates else words(n)) + ''.join(' %%%d$s' % (i + 1) for i in range(k))
        strings.append('<string name="%s">%s</string>' % (n, text))
    values_file('strings', strings)
    values_file('colors', ['<color name="%s">%s</color>' % (n, colour(n)) for n in need('color')])
    values_file('dimens', ['<dimen name="%s">%s</dimen>' % (n, dimen(n)) for n in need('dimen')])
    values_file('ids', ['<item type="id" name="%s"/>' % n for n in sorted(want['id'])])
    values_file('integers', ['<integer name="%s">%s</integer>' % (n, 300 if re.search('duration|time|delay', n, re.I) else 1)
                             for n in need('integer')] + ['<bool name="%s">true</bool>' % n for n in need('bool')])
    intarr = set()
    for s in src.values():
        intarr |= set(re.findall(r'getIntArray\(\s*[\w.]*?\.(\w+)\s*\)', s))
    arrays = []
    for n in need('array'):
        if n in intarr:
            vals = [m for m in re.findall(r'\d+', n)][-1:] or ['1']
            base = int(vals[0])
            arrays.append('<integer-array name="%s"><item>%d</item><item>%d</item><item>%d</item></integer-array>' % (n, base, base * 2, base * 3))
        else:
            arrays.append('<string-array name="%s">%s</string-array>' % (n, ''.join('<item>%s %d</item>' % (esc(words(n)), i) for i in (1, 2, 3))))
    values_file('arrays', arrays)
    styles = ['<style name="AppTheme" parent="Theme.MaterialComponents.Light.NoActionBar"/>']
    for n in need('style'):
        if n == 'AppTheme':
            continue
        l = n.lower()
        if 'dialog' in l and ('theme' in l or 'style' in l):
            parent = 'Theme.MaterialComponents.Light.Dialog'
        elif 'theme' in l or 'activity' in l:
            parent = 'Theme.MaterialComponents.Light.NoActionBar'
        elif 'textappearance' in l or 'text' in l:
            parent = 'TextAppearance.AppCompat'
        elif 'anim' in l:
            parent = None
        else:
            parent = 'Widget.AppCompat.TextView' if 'tv' in l else None
        styles.append('<style name="%s"%s/>' % (n, ' parent="%s"' % parent if parent else ''))
    values_file('styles', styles)
    # attrs and styleables
    indices = style_indices(src)
    groups = styleables(src, want.get('styleable', set()), indices)
    # the indices read straight from an R: AndroidPrep writes them into the R classes under these names
    write('build/styleable-indices.txt', ''.join('%s %s_%s\n' % (f, p, a) for f, (p, a) in sorted(indices.items())
                                                 if f in want.get('styleable', ())))
    libattrs = {n for t, n in libhave if t == 'attr'}
    attrs, declared_attrs = [], set()
    for p, at in groups.items():
        if ('styleable', p) in libhave:
            continue
        body = []
        for a, f in at.items():
            if a.startswith('android_'):
                body.append('<attr name="android:%s"/>' % a[8:])
            elif a in libattrs or a in declared_attrs:
                body.append('<attr name="%s"/>' % a)
            else:
                declared_attrs.add(a)
                body.append('<attr name="%s" format="%s"/>' % (a, f or 'reference|string|color|dimension|boolean|integer|float'))
        attrs.append('<declare-styleable name="%s">%s</declare-styleable>' % (p, ''.join(body)))
    for n in need('attr'):
        if n not in declared_attrs:
            attrs.append('<attr name="%s" format="reference|color|dimension"/>' % n)
    values_file('attrs', attrs)
    aliases = []

    def filed(t, n, ext, content, binary=False):
        """res/t/n.ext; a name that is no valid file name goes to its snake_case file and an alias"""
        f = n
        if not re.fullmatch(r'[a-z0-9_]+', n) or n in KEYWORDS:
            f = re.sub(r'([a-z0-9])([A-Z])', r'\1_\2', n).lower() + '_res'
            aliases.append('<item type="%s" name="%s">@%s/%s</item>' % (t, n, t, f))
        write(os.path.join(RES, t, f + ext), content, binary)

    # drawables: a PNG with one solid shape each (a selector for controls)
    for n in need('drawable'):
        if re.search(r'selector|_sel$|checkbox|switch|btn|button|toggle|radio', n):
            filed('drawable', n, '.xml',
                  '<selector %s>\n' % ANDROID + ''.join(
                      '    <item%s><shape><solid android:color="%s"/><corners android:radius="4dp"/></shape></item>\n' % (st, c)
                      for st, c in [(' android:state_enabled="false"', '#FFBDBDBD'), (' android:state_pressed="true"', '#FF0D47A1'),
                                    (' android:state_checked="true"', '#FF2E7D32'), (' android:state_selected="true"', '#FF1976D2'),
                                    ('', '#FF%02X%02X%02X' % hue_rgb(n))]) + '</selector>\n')
        else:
            rgb = tuple(int(colour(n)[i:i + 2], 16) for i in (3, 5, 7))
            filed('drawable', n, '.png', png(rgb, round_='bg' not in n.lower()), True)
    for n in need('anim'):
        filed('anim', n, '.xml', anim_xml(n))
    for n in need('animator'):
        filed('animator', n, '.xml',
              '<objectAnimator %s android:propertyName="alpha" android:valueFrom="0" android:valueTo="1" android:duration="200"/>\n' % ANDROID)
    for n in need('interpolator'):
        filed('interpolator', n, '.xml', '<linearInterpolator %s/>\n' % ANDROID)
    for n in need('transition'):
        filed('transition', n, '.xml', '<fade %s/>\n' % ANDROID)
    for n in need('menu'):
        filed('menu', n, '.xml', '<menu %s/>\n' % ANDROID)
    for n in need('xml'):
        filed('xml', n, '.xml', '<paths>\n    <files-path name="files" path="."/>\n    <cache-path name="cache" path="."/>\n    <external-path name="external" path="."/>\n</paths>\n')
    for n in need('raw'):
        if re.search(r'json|bean|address|config|data', n):
            filed('raw', n, '.json', '[]\n')
        else:
            filed('raw', n, '.wav', wav(), True)
    fonts = need('font')
    if fonts:
        ttf = ttf_path()
        for n in fonts:
            filed('font', n, '.ttf', open(ttf, 'rb').read(), True)
    # font assets the code loads by path: a copy of a font the machine has, under the given name
    for a in sorted({a for t in src.values() for a in re.findall(r'createFromAsset\([^,()]+(?:\(\))?,\s*"([^"]+\.(?:ttf|otf))"', t)}):
        if not os.path.exists(os.path.join('src/main/assets', a)):
            write(os.path.join('src/main/assets', a), open(ttf_path(), 'rb').read(), True)
    values_file('aliases', aliases)
    # layouts the code names that res/layout* lacks: an alias to a plain framework layout
    values_file('layout_fallbacks', ['<item type="layout" name="%s">@android:layout/simple_list_item_1</item>' % n
                            for n in need('layout') if n not in layouts])
    # public.xml: the hard-coded ids
    values_file('public', ['<public type="%s" name="%s" id="0x%08x"/>' % (t, n, v) for v, (t, n) in sorted(pins.items())])

    # holder classes
    for cls, h in sorted(holders.items()):
        home = h['home']
        path = os.path.join(SRC, home.replace('.', '/'), cls + '.java')
        fields = sorted(h['fields'].items())
        rq = 'R' if 'R' not in h['fields'] else APP_R + '.R'
        body = ''.join('    public static final int%s %s = %s.%s.%s;\n' % ('[]' if t == 'styleable' and f in groups else '', f, rq, t or 'id',
                                                                         '%s_%s' % indices[f] if t == 'styleable' and f in indices
                                                                         else joined(cls, t or 'id', f))
                       for f, t in fields)
        for t in sorted({t for t, _ in h['nested']}):
            body += '    public static final class %s {\n%s    }\n' % (t, ''.join(
                '        public static final int%s %s = %s.%s.%s;\n' % ('[]' if t == 'styleable' and n in groups else '', n, rq, t, n)
                for tt, n in sorted(h['nested']) if tt == t))
        imp = 'import %s.R;\n\n' % APP_R if rq == 'R' else ''
        write(path, 'package %s;\n\n%s%s\npublic final class %s {\n%s}\n' % (home, imp, MARK, cls, body))
        for pk, p in h['importers']:
            if pk != home:
                s = src[p]
                s2 = re.sub(r'^(\s*import\s+)' + re.escape(pk + '.' + cls) + r'\b', r'\g<1>' + home + '.' + cls, s, flags=re.M)
                if s2 == s and PKG.search(s).group(1) == pk:   # named from its own package: import the holder
                    line = 'import %s.%s%s\n' % (home, cls, ';' if p.endswith('.java') else '')
                    m = re.search(r'^import\s', s, re.M)
                    e = m.start() if m else s.index('\n', PKG.search(s).end()) + 1
                    s2 = s[:e] + (line if m else '\n' + line) + s[e:]
                if s2 != s:
                    src[p] = s2
                    open(p, 'w', encoding='utf-8').write(s2)
    for hp, fs in sorted(members.items()):
        text = src[hp]
        for f in [f for f in fs if re.search(r'\b%s = %s\.R\.' % (f, re.escape(APP_R)), text)]:   # typed again in place
            text = re.sub(r'(\b%s = %s\.R\.)\w+\.' % (f, re.escape(APP_R)), r'\g<1>%s.' % fs.pop(f), text)
        end = text.rstrip().rfind('}')
        add = ''.join('    public static final int %s = %s.R.%s.%s;\n' % (f, APP_R, t, f) for f, t in sorted(fs.items()))
        open(hp, 'w', encoding='utf-8').write(text[:end] + add + text[end:])
    note('holder classes written: %d; fields added to %d holders: %d; pinned ids: %d'
         % (len(holders), len(members), sum(len(f) for f in members.values()), len(pins)))
    with open('target/resgen-report.txt', 'w') as f:
        f.write('\n'.join(report) + '\n')
    print('\n'.join(r if len(r) < 400 else r[:400] + '...' for r in report))


if __name__ == '__main__':
    main()
