/*
 * Immutable holder of six strings for one ranked row. The values are fixed at construction, and
 * the row reports kind 1.
 */
package com.ralrerio.object;

public class TopGhiBan implements Interface {
	private String STT;
	private String ImgLogo;
	private String ImgCauThu;
	private String CauThu;
	private String CauLacBo;
	private String SoBanThang;

	/**
	 * The last two arguments are stored under different names: LogoCLB goes to ImgLogo and HinhCT
	 * goes to ImgCauThu.
	 */
	public TopGhiBan(String STT, String CauThu, String CauLacBo,
			String SoBanThang, String LogoCLB, String HinhCT) {
		this.STT = STT;
		this.CauThu = CauThu;
		this.SoBanThang = SoBanThang;
		this.CauLacBo = CauLacBo;
		this.ImgLogo = LogoCLB;
		this.ImgCauThu = HinhCT;
	}

	public String getSTT() {
		return this.STT;
	}

	public String getCauThu() {
		return this.CauThu;
	}

	public String getImgLogo() {
		return this.ImgLogo;
	}

	public String getImgCauThu() {
		return this.ImgCauThu;
	}

	public String getCauLacBo() {
		return this.CauLacBo;
	}

	public String getSoBanThang() {
		return this.SoBanThang;
	}

	@Override
	public int isSection() {
		// Always returns 1, whatever the row's data.
		return 1;
	}
}
