/*
 * Groups many lookup lists plus a region tree. Each lookup list holds Bean entries with a code, a
 * name and a seq number. The region tree runs CitysBean, then CountrysBean, then Bean. Every
 * member is a stored field with a getter and setter, or a toString that prints the lists. No
 * method reads another field or checks its input. Getters hand back the stored list reference, so
 * a caller that edits a returned list edits the bean's data. The nested types all implement
 * Serializable and none declares a serialVersionUID, so the default one is derived from each
 * class's shape. Adding, removing or retyping a field changes it.
 */
package com.allenex.app.dongaoet.bean;

import java.io.Serializable;
import java.util.List;

public class ApplyMessageBean implements Serializable {

	/**
	 * Like every list field here, this starts as null until its setter runs, so callers must check
	 * for null before iterating.
	 */
	private List<Bean> sexList;//性别

	public List<Bean> getpIndustryVoList() {
		return pIndustryVoList;
	}

	public void setpIndustryVoList(List<Bean> pIndustryVoList) {
		this.pIndustryVoList = pIndustryVoList;
	}

	public List<Bean> getpIsatworkVoList() {
		return pIsatworkVoList;
	}

	public void setpIsatworkVoList(List<Bean> pIsatworkVoList) {
		this.pIsatworkVoList = pIsatworkVoList;
	}

	private List<Bean> pIndustryVoList;//所属行业
	private List<Bean> pIsatworkVoList;//是否在岗
	public List<Bean> getSexList() {
		return sexList;
	}


	public void setSexList(List<Bean> sexList) {
		this.sexList = sexList;
	}

	private List<Bean> qualificationstypeList;//职称类编码表
	private List<Bean> administrativedutyList;//行政职务
	private List<Bean> technicaldutyList;//技术职务
	private List<Bean> accountpostList;//单位会计岗位
	private List<Bean> nationList;//民族列表
	private List<Bean> professionList;//专业类别(专业列表)

	public List<Bean> getAdministrativedutyList() {
		return administrativedutyList;
	}

	public void setAdministrativedutyList(List<Bean> administrativedutyList) {
		this.administrativedutyList = administrativedutyList;
	}

	public List<Bean> getTechnicaldutyList() {
		return technicaldutyList;
	}

	public void setTechnicaldutyList(List<Bean> technicaldutyList) {
		this.technicaldutyList = technicaldutyList;
	}

	public List<Bean> getAccountpostList() {
		return accountpostList;
	}

	public void setAccountpostList(List<Bean> accountpostList) {
		this.accountpostList = accountpostList;
	}

	public List<Bean> getNationList() {
		return nationList;
	}

	public void setNationList(List<Bean> nationList) {
		this.nationList = nationList;
	}

	public List<Bean> getProfessionList() {
		return professionList;
	}

	public void setProfessionList(List<Bean> professionList) {
		this.professionList = professionList;
	}



	public List<CitysBean> getCitys() {
		return citys;
	}

	public void setCitys(List<CitysBean> citys) {
		this.citys = citys;
	}

	public List<Bean> getCountryList() {
		return countryList;
	}

	public void setCountryList(List<Bean> countryList) {
		this.countryList = countryList;
	}

	private List<Bean> countryList;
	private List<Bean> workuniteconomytypeList;
	private List<Bean> cultureList;
	private List<Bean> credentialstypeList;
	private List<Bean> qualificationsgetmodeList;
	private List<Bean> degreeList;
	private List<Bean> politicalfaceList;
	private List<Bean> qualificationslevelList;
	private List<Bean> pAbacuslevelList;
	/**
	 * This is the only list typed to CitysBean rather than Bean, and it is the root of a
	 * three-level tree. Each CitysBean.countrys holds CountrysBean entries, and each
	 * CountrysBean.adminList holds Bean entries.
	 */
	private List<CitysBean> citys;

	public List<Bean> getWorkuniteconomytypeList() {
		return workuniteconomytypeList;
	}

	public void setWorkuniteconomytypeList(List<Bean> workuniteconomytypeList) {
		this.workuniteconomytypeList = workuniteconomytypeList;
	}

	public List<Bean> getCultureList() {
		return cultureList;
	}

	public void setCultureList(List<Bean> cultureList) {
		this.cultureList = cultureList;
	}

	public List<Bean> getCredentialstypeList() {
		return credentialstypeList;
	}

	public void setCredentialstypeList(List<Bean> credentialstypeList) {
		this.credentialstypeList = credentialstypeList;
	}

	public List<Bean> getQualificationsgetmodeList() {
		return qualificationsgetmodeList;
	}

	public void setQualificationsgetmodeList(List<Bean> qualificationsgetmodeList) {
		this.qualificationsgetmodeList = qualificationsgetmodeList;
	}

	public List<Bean> getDegreeList() {
		return degreeList;
	}

	public void setDegreeList(List<Bean> degreeList) {
		this.degreeList = degreeList;
	}

	public List<Bean> getPoliticalfaceList() {
		return politicalfaceList;
	}

	public void setPoliticalfaceList(List<Bean> politicalfaceList) {
		this.politicalfaceList = politicalfaceList;
	}

	public List<Bean> getQualificationslevelList() {
		return qualificationslevelList;
	}

	public void setQualificationslevelList(List<Bean> qualificationslevelList) {
		this.qualificationslevelList = qualificationslevelList;
	}

	public List<Bean> getPAbacuslevelList() {
		return pAbacuslevelList;
	}

	public void setPAbacuslevelList(List<Bean> pAbacuslevelList) {
		this.pAbacuslevelList = pAbacuslevelList;
	}

	/**
	 * Builds one string by concatenation, so each list is printed through its own toString. For
	 * the standard list types, that prints every element through the overrides below. A list still
	 * null prints as the word null.
	 */
	@Override
	public String toString() {
		return "Testbean{" +
				"sexList=" + sexList +
				", qualificationstypeList=" + qualificationstypeList +
				", administrativedutyList=" + administrativedutyList +
				", technicaldutyList=" + technicaldutyList +
				", accountpostList=" + accountpostList +
				", nationList=" + nationList +
				", professionList=" + professionList +
				", citys=" + citys +
				", countryList=" + countryList +
				", workuniteconomytypeList=" + workuniteconomytypeList +
				", cultureList=" + cultureList +
				", credentialstypeList=" + credentialstypeList +
				", qualificationsgetmodeList=" + qualificationsgetmodeList +
				", degreeList=" + degreeList +
				", politicalfaceList=" + politicalfaceList +
				", qualificationslevelList=" + qualificationslevelList +
				", pAbacuslevelList=" + pAbacuslevelList +
				'}';
	}

	/**
	 * Region node with an int id and parentid, String code and name, an int isleaf and a child
	 * list countrys; ints left unset read as 0. Here adminList is a plain String, unlike the
	 * List<Bean> field of the same name one level down.
	 */
	public static class CitysBean implements Serializable {
		private int id;
		private String code;
		private String name;
		private int isleaf;
		private int parentid;
		private String adminList;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getIsleaf() {
			return isleaf;
		}

		public void setIsleaf(int isleaf) {
			this.isleaf = isleaf;
		}

		public int getParentid() {
			return parentid;
		}

		public void setParentid(int parentid) {
			this.parentid = parentid;
		}

		public String getAdminList() {
			return adminList;
		}

		public void setAdminList(String adminList) {
			this.adminList = adminList;
		}

		public List<CountrysBean> getCountrys() {
			return countrys;
		}

		public void setCountrys(List<CountrysBean> countrys) {
			this.countrys = countrys;
		}

		/**
		 * Child entries of this node, typed CountrysBean; null until set, and the getter returns
		 * this same list rather than a copy.
		 */
		private List<CountrysBean> countrys;

		/**
		 * Puts string fields in single quotes and prints the countrys list through
		 * CountrysBean.toString, so a whole subtree prints in one call.
		 */
		@Override
		public String toString() {
			return "CitysBean{" +
					"id=" + id +
					", code='" + code + '\'' +
					", name='" + name + '\'' +
					", isleaf=" + isleaf +
					", parentid=" + parentid +
					", adminList='" + adminList + '\'' +
					", countrys=" + countrys +
					'}';
		}

		/**
		 * Second level of the region tree. The names swap types compared with CitysBean: countrys
		 * here is a String, while adminList is a list of Bean, the leaf level.
		 */
		public static class CountrysBean implements Serializable {
			private int id;
			private String code;
			private String name;
			private int isleaf;
			private int parentid;
			private String countrys;
			private List<Bean> adminList;

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public String getCode() {
				return code;
			}

			public void setCode(String code) {
				this.code = code;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public int getIsleaf() {
				return isleaf;
			}

			public void setIsleaf(int isleaf) {
				this.isleaf = isleaf;
			}

			public int getParentid() {
				return parentid;
			}

			public void setParentid(int parentid) {
				this.parentid = parentid;
			}

			public String getCountrys() {
				return countrys;
			}

			public void setCountrys(String countrys) {
				this.countrys = countrys;
			}

			public List<Bean> getAdminList() {
				return adminList;
			}

			public void setAdminList(List<Bean> adminList) {
				this.adminList = adminList;
			}

			@Override
			public String toString() {
				return "CountrysBean{" +
						"id=" + id +
						", code='" + code + '\'' +
						", name='" + name + '\'' +
						", isleaf=" + isleaf +
						", parentid=" + parentid +
						", countrys='" + countrys + '\'' +
						", adminList=" + adminList +
						'}';
			}
		}
	}

	/**
	 * Shared entry type for every Bean list in this class, including the leaf lists inside
	 * CountrysBean.
	 */
	public static class Bean implements Serializable {

		/**
		 * Prints code and name only, so two entries that differ just in seq print the same text.
		 */
		@Override
		public String toString() {
			return "Bean{" +
					"code='" + code + '\'' +
					", name='" + name + '\'' +
					'}';
		}

		/**
		 * Sets all three fields at once with no checks, so a null code or name is stored as given.
		 */
		public Bean(String code, String name, int seq) {
			this.code = code;
			this.name = name;
			this.seq = seq;
		}
		/**
		 * Leaves code and name null and seq at 0, for filling in through the setters.
		 */
		public Bean() {
		}

		public int getSeq() {
			return seq;
		}

		public void setSeq(int seq) {
			this.seq = seq;
		}

		/**
		 * Nothing in this class compares or sorts by seq; it is only stored and returned.
		 */
		private int seq;
		private String code;
		private String name;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}


	}
}
