#!/usr/bin/env python3
"""Writes the placeholder PNGs that Kotlin code references (R.drawable.*): one solid shape each, 48x48."""
import os, struct, zlib

RES = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'res', 'drawable')
# name: (shape, RGB)
ICONS = {
    'icon_open_button':      ('circle', (0x37, 0xB6, 0x4B)),  # green dot: market open
    'icon_close_button':     ('circle', (0xC1, 0x28, 0x2D)),  # red dot: market closed
    'icon_bid':              ('rect',   (0x90, 0xA4, 0xAE)),  # grey: image placeholder
    'circular_border_shape': ('rect',   (0xFF, 0xC1, 0x07)),  # amber: submit button background
    'icon_single_digit':     ('circle', (0x1E, 0x88, 0xE5)),
    'icon_jodi_digit':       ('circle', (0x8E, 0x24, 0xAA)),
    'icon_single_pana':      ('circle', (0x00, 0x89, 0x7B)),
    'icon_double_pana':      ('circle', (0xF4, 0x51, 0x1E)),
    'icon_triple_pana':      ('circle', (0x6D, 0x4C, 0x41)),
    'icon_sangam_half':      ('circle', (0xD8, 0x1B, 0x60)),
    'icon_sangam_full':      ('circle', (0x3F, 0x51, 0xB5)),
}

def png(shape, rgb, size=48):
    rows = b''
    r = size / 2
    for y in range(size):
        row = b'\x00'
        for x in range(size):
            inside = shape == 'rect' or (x + .5 - r) ** 2 + (y + .5 - r) ** 2 <= r * r
            row += bytes(rgb) + (b'\xff' if inside else b'\x00')
        rows += row
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))

for name, (shape, rgb) in ICONS.items():
    with open(os.path.join(RES, name + '.png'), 'wb') as f:
        f.write(png(shape, rgb))
