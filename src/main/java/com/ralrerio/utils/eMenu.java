package com.ralrerio.utils;

/**
 * Ids of the entries of Home's side menu.
 */
public enum eMenu {
	TAIKHOAN,
	HOME,
	TINTHETHAO,
	LIVESCORE,
	VIDEOCLIP,
	FUNGOAL,
	TUVANBONGDA,
	DICHVU,
	GIOITHIEU,
	CHIASE,
	HINHANH,
	FANCLUB,
	DAUTRUONGTHETHAO
}
